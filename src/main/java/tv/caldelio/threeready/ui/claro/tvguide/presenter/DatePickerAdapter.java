/*
 * Lists a fixed range of days around the current time in a RecyclerView and marks the day matching
 * the current guide date with a check. A tapped day's timestamp goes to an OnDateSelectedListener.
 * The constructor captures the current time, derives a prime-time timestamp from it and builds the
 * day array once, so every method reads the same snapshot. Each row's holder styles its own
 * background and swaps text color and checkmark on focus.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class DatePickerAdapter extends RecyclerView.Adapter<DatePickerAdapter.ViewHolder> {

    private final long startDate;
    private final long primeTimeDate;

    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final OnDateSelectedListener callback;
    private final long[] dates;
    private final long currentEpgDate;


    public DatePickerAdapter(OnDateSelectedListener callback, long epgCurrentDate, String primeTime, int pastDaysLimit, int futureDaysLimit) {
        startDate = System.currentTimeMillis();
        this.callback = callback;
        this.currentEpgDate = epgCurrentDate;
        this.primeTimeDate = TimeUtils.getDateWithPrimeTime(startDate, primeTime);
        dates = generateDates(pastDaysLimit, futureDaysLimit);
    }

    private long[] generateDates(int pastDaysLimit, int futureDaysLimit) {
        // One slot per day from -pastDaysLimit to futureDaysLimit. For example, limits 2 and 3
        // give 6 slots, with today at index 2.
        long[] datesList = new long[futureDaysLimit + pastDaysLimit + 1];
        int i = 0;
        for (int day = -pastDaysLimit; day <= futureDaysLimit; day++) {
            // Today keeps the exact capture time. Every other day is the prime-time timestamp
            // shifted by whole days, so day -1 is primeTimeDate minus 86,400,000 ms.
            if (day == 0) {
                datesList[i] = startDate;
            } else {
                datesList[i] = primeTimeDate + TimeUnit.DAYS.toMillis(day);
            }
            i++;
        }
        return datesList;
    }

    @Override
    public DatePickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_picker_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DatePickerAdapter.ViewHolder holder, int position) {
        long date = dates[position];
        holder.date.setText(LocaleTimeUtils.getFormattedDate(date, Components.get(Translator.class)));
        // Only the entry on the same calendar day as currentEpgDate shows the checkmark; the rest
        // are taken out of layout with GONE.
        holder.check.setVisibility(isCheckVisible(date) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dates.length;
    }

    public int getAdapterPositionForTime() {
        for (int i = 0; i < dates.length; i++) {
            // Returns the first entry on the same calendar day as currentEpgDate, taking today's
            // index from the startDate scan. With no match, such as a guide date outside the
            // range, position 0, the earliest day, is used.
            if (TimeUtils.isSameDay(currentEpgDate, dates[i])) {
                return isToday(dates[i]) ? getTodayDatePosition() : i;
            }
        }
        return 0;
    }

    private void onItemClicked(int adapterPosition) {
        // Passes the stored timestamp: the capture time for today, and the prime-time value for
        // every other day.
        callback.onSelectDate(dates[adapterPosition]);
    }

    /**
     * Today's entry holds startDate (see generateDates), so for today, as for other days, only the
     * calendar day must match.
     */
    private boolean isCheckVisible(long date) {
        if (isToday(date)) {
            return TimeUtils.isSameDay(date, currentEpgDate);
        } else {
            return TimeUtils.isSameDay(date, currentEpgDate);
        }
    }

    private int getTodayDatePosition() {
        long today = startDate;
        for (int i = 0; i < dates.length; i++) {
            if (today == dates[i]) {
                return i;
            }
        }
        return 0;
    }

    private boolean isToday(long date) {
        // No offset entry can equal primeTimeDate, since each one is shifted by a nonzero number
        // of days.
        return date == startDate || date == primeTimeDate;
    }

    /**
     * Non-static, so clicks and focus handling can use the adapter's dates, callback and
     * layoutConfig.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date_item_date)
        FontTextView date;
        @BindView(R.id.date_item_image)
        ImageView check;

        private ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the lines below read check and date.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onItemClicked(getAdapterPosition()));
            itemView.setBackground(UiUtils.createButtonBackground(
                    check.getContext(), layoutConfig, Components.get(ButtonStyle.class)));

            // On focus it switches to the focused font color and the dark checkmark. On focus loss
            // it goes back to the normal color and the plain checkmark.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    date.setTextColor(layoutConfig.getButtonFocusedFontColor());
                    check.setBackground(ContextCompat.getDrawable(check.getContext(), R.drawable.ic_checkmark_dark));
                } else {
                    date.setTextColor(layoutConfig.getFontColor());
                    check.setBackground(ContextCompat.getDrawable(check.getContext(), R.drawable.ic_checkmark));
                }
            });
        }
    }

}
