/*
 * Shows a dialog that lists selectable guide days around a given date and reports the chosen one.
 * newInstance stores the date in the arguments and sets the listener on the instance; onCreateView
 * builds a DatePickerAdapter from that date, the configured prime time and the past and future
 * visibility in whole days, and scrolls the list to the adapter's position for the date. A picked
 * date goes to the listener and closes the dialog, while the menu key closes it and digit keys are
 * swallowed.
 */
package tv.caldelio.threeready.ui.claro.tvguide.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.claro.tvguide.presenter.DatePickerAdapter;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpgDatePickerDialogFragment extends BaseDialogFragment implements OnDateSelectedListener {

    private final AppConfig appConfig = Components.get(AppConfig.class);
    private static final String CURRENT_EPG_DATE = "CURRENT_EPG_DATE";

    @BindView(R2.id.date_picker_title)
    FontTextView title;
    @BindView(R2.id.date_picker_rv)
    RecyclerView recyclerView;

    private OnDateSelectedListener onDateSelectedListener;

    /**
     * The listener is kept only in the instance field, so a null check guards its use in
     * onSelectDate.
     */
    public static EpgDatePickerDialogFragment newInstance(long currentEpgDate, OnDateSelectedListener onDateSelectedListener) {
        EpgDatePickerDialogFragment fragment = new EpgDatePickerDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(CURRENT_EPG_DATE, currentEpgDate);
        fragment.onDateSelectedListener = onDateSelectedListener;

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_fragment_epg_date_picker, container, false);
        ButterKnife.bind(this, v);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        title.setTextColor(layoutConfig.getFontColor());
        title.setText(Components.get(Translator.class).get("EPG_SELECT_DAY"));

        long currentEpgDate = getCurrentEpgDate();

        // The adapter calls back into this fragment's onSelectDate when a day is picked.
        DatePickerAdapter adapter = new DatePickerAdapter(this, currentEpgDate, getPrimeTime(), getDaysBefore(), getDaysAfter());

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        // The layout manager comes from the inflated layout; the scroll request is made before the
        // adapter is attached.
        if (lm != null) {
            lm.scrollToPosition(adapter.getAdapterPositionForTime());
        }

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.EpgDatePickerTheme);
    }

    @Override
    public void onSelectDate(long date) {

        if (onDateSelectedListener != null) {
            onDateSelectedListener.onSelectDate(date);
        }
        // Dismisses even when no listener is set, so a pick always closes the dialog.
        dismiss();

    }

    @Override
    public boolean onKeyUp(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }

        // Digits 0 to 9 are consumed here so they are not handled by the base dialog's key
        // handling.
        if (isNumericalInput(event)) {
            return true;
        }

        return super.onKeyUp(event);
    }

    public static boolean isNumericalInput(KeyEvent event) {
        return event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9;
    }

    private long getCurrentEpgDate() {
        // Arguments are set by newInstance; without the key the date reads as 0.
        return getArguments().getLong(CURRENT_EPG_DATE);
    }

    private int getDaysBefore() {
        // The conversion truncates, so 604800000 ms gives 7 days and a visibility of 7.5 days also
        // gives 7.
        return (int) TimeUnit.MILLISECONDS.toDays(appConfig.getEpgSettings().getPastVisibility());
    }

    private int getDaysAfter() {
        return (int) TimeUnit.MILLISECONDS.toDays(appConfig.getEpgSettings().getFutureVisibility());
    }

    private String getPrimeTime() {
        return Components.get(LocalConfig.class).getPlaybackSettings().getPrimeTime().getDefaultTime();
    }
}
