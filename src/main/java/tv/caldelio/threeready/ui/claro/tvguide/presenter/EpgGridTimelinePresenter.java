/*
 * Lays out the half-hour blocks of the program guide's time ruler, where each bound item is a
 * block's start timestamp. The width and shift of each block come from the shared
 * EpgTimeLineView's window start and its millis-to-pixel scale. The label shows the time as HH:mm,
 * or a localized day name at midnight. A block that starts before the window is shortened and left
 * blank, and the timestamp itself serves as the stable id.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgTimeLineView;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * A {@link androidx.leanback.widget.Presenter} that binds {@link Long }
 */
public class EpgGridTimelinePresenter extends BasePresenter<EpgGridTimelinePresenter.ViewHolder, Long> {

    /**
     * Each block spans 30 minutes, which is 1,800,000 ms.
     */
    private static final long BLOCK_SIZE = TimeUnit.MINUTES.toMillis(30);

    private final EpgTimeLineView timeLine;

    public EpgGridTimelinePresenter(Context context, EpgTimeLineView view) {
        super(context);

        timeLine = view;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.timeline_view, parent, false));
        // The font color comes from the injected LayoutConfig once per created holder, not on
        // every bind.
        viewHolder.timeText.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Long startTimestamp) {
        ViewGroup.LayoutParams timeTextParams = holder.timeText.getLayoutParams();

        // Adjust width if its before the window.
        long endTimestamp = startTimestamp + BLOCK_SIZE;
        long windowStart = timeLine.getWindowStart();
        // Example: with the window starting at 10:10 and a block at 10:00, blockStart is 10:10, so
        // the width covers only the 20 minutes up to 10:30.
        long blockStart = Math.max(startTimestamp, windowStart);

        // Adjust time block width
        timeTextParams.width = timeLine.convertMillisToPixel(endTimestamp - blockStart);

        // Adjust position
        holder.timeText.setTranslationX(-timeLine.convertMillisToPixel(BLOCK_SIZE/2));
        // The text is shifted left by half a block, 15 minutes' worth of pixels, so it sits over
        // the block boundary; requestLayout applies the new width.
        holder.timeText.requestLayout();


        // A block clipped by the window start gets an empty label, which also clears any text left
        // from an earlier bind of this holder.
        if (startTimestamp < windowStart) {
            holder.timeText.setText(null);
            return;
        }

        // Text is set only for starts on a 30-minute multiple of epoch millis; other values leave
        // the label unchanged here.
        if (startTimestamp % TimeUnit.MINUTES.toMillis(30) == 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startTimestamp);
            // Calendar and SimpleDateFormat use the default time zone, and Locale.US gives 24-hour
            // digits, so local midnight formats as 00:00 and is replaced by the day name.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            String time = sdf.format(cal.getTimeInMillis());
            holder.timeText.setText("00:00".equals(time) ?
                    LocaleTimeUtils.getDayNameLocalized(
                            cal.getTimeInMillis(),
                            Components.get(Translator.class),
                            false) : time);
        }
    }

    @Override
    public long getStableId(Long startTimestamp) {
        // Each block start is unique within the ruler, so the raw timestamp works as its id.
        return startTimestamp;
    }

    /**
     * Holds the label view that ButterKnife binds from the timeline_view layout.
     */
    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.timeline_text)
        public FontTextView timeText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
