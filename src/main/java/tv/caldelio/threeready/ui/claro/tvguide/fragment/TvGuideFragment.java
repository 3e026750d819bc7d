/*
 * Hosts the TV guide screen: a grid of channels and broadcasts plus a detail panel with a date
 * picker. onCreate registers a minute tick receiver that redraws the grid's now line, and
 * onDestroy unregisters it and destroys the grid. onCreateView inflates the layout once and starts
 * the grid on the last played channel at either the current time or the start of a non-live
 * replay. Grid selection updates the detail panel, the timeline listener keeps the picker's date
 * in step while the fragment is resumed, and D-pad and back keys move focus between the picker and
 * the grid.
 */
package tv.caldelio.threeready.ui.claro.tvguide.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.claro.tvguide.TimeTickReceiver;
import tv.caldelio.threeready.ui.claro.tvguide.listener.DatePickerClickListener;
import tv.caldelio.threeready.ui.claro.tvguide.listener.DelayedBroadcastSelectionListener;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgBroadcastAndChannelSelectedListener;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgDetailView;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgGridView;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgTimeLineView;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Show the TV Guide (a.k.a) EPG including the channel names and epg broadcasts.
 */
public class TvGuideFragment extends BaseFragment {

    private static final String TAG = LogTag.makeTag(TvGuideFragment.class);

    @BindView(R2.id.epg_grid)
    protected EpgGridView epgGridView;

    @BindView(R2.id.epg_preview)
    protected EpgDetailView epgDetailView;

    private TimeTickReceiver timeTickReceiver;
    private Disposable channelPositionDisposable;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the time tick receiver, to update the now line on the epg when a minute is elapsed.
        timeTickReceiver = new TimeTickReceiver(() -> epgGridView.updateNowLine());
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // Time ticks are delivered only to receivers registered in code, so this registration
        // cannot be moved into the manifest.
        getContext().registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the grid and its state from being inflated, bound and
        // initiated again when the view is recreated.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_tv_guide, container, false);
        ButterKnife.bind(this, rootView);
        epgGridView.setBroadcastSelectionListener(selectionListener);

        long time = System.currentTimeMillis();
        // If there is an active replay play use the replay time as the selected start time.
        Broadcast replay = Components.get(PlaybackDetailsManager.class).getReplayPlayerData();
        // A replay of a broadcast that is live now falls back to the current time.
        if (replay != null && !replay.isNow()) {
            time = replay.getStart();
        }

        // The ID of the suggested channel to focus. Actual channel will be retrieved via
        // the current lineup.
        String selectedChannelId = Settings.lastPlayedChannel.get(getContext(), null);
        // The channel id is null when no channel has been played, which the grid receives as is.
        epgGridView.initiate(selectedChannelId, time);
        epgDetailView.setupDatePicker(epgGridView.getSelectedDate(), datePickerClickListener);

        return rootView;
    }

    private final DelayedBroadcastSelectionListener selectionListener = new DelayedBroadcastSelectionListener(new EpgBroadcastAndChannelSelectedListener() {
        @Override
        public void onBroadcastSelected(Broadcast broadcast, TvChannel channel) {
            epgDetailView.updateDetails(broadcast, channel);
        }
    });

    private final DatePickerClickListener datePickerClickListener = () -> showEPGDatePicker();

    /**
     * Keeps the picker's date equal to the grid's focus time while the timeline scrolls.
     */
    private final EpgTimeLineView.TimeLineChangeListener timeLineChangeListener = new EpgTimeLineView.TimeLineChangeListener() {
        @Override
        public void onTimeLineChanged(long start, long end, long focusTime) {
            epgDetailView.setupDatePickerSelectedDate(focusTime);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so the listener is attached once and only while
        // the fragment is resumed.
        epgGridView.addTimeLineChangeListener(timeLineChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        epgGridView.removeTimeLineChangeListener(timeLineChangeListener);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getContext().unregisterReceiver(timeTickReceiver);

        super.onDestroy();

        RxUtils.disposeSilently(channelPositionDisposable);
        epgGridView.destroy();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Up from the picker is consumed; up from the first channel row moves focus to the
            // picker, and any other up falls through, where the picker check fails and the key
            // goes to the base handler.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (epgDetailView.datePickerHasFocus()) {
                    return true;
                } else if (epgGridView.getSelectedChannelPosition() == 0) {
                    setGuideButtonFocusable(true);
                    return true;
                }
                //fall-through
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from the picker hands focus back to the grid.
                if (epgDetailView.datePickerHasFocus()) {
                    setGuideButtonFocusable(false);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // The first back press moves focus to the picker; a press while the picker already
                // has focus goes to the base handler.
                if (!epgDetailView.datePickerHasFocus()) {
                    epgDetailView.requestFocusForDatePicker();
                    return true;
                }
                break;
        }
        return super.onKeyDown(event);
    }


    /**
     * Hands the channel number string straight to the grid's channel selection.
     */
    public void jumpToChannelByPosition(String channelNumber) {
        epgGridView.selectChannel(channelNumber);
    }

    private void showEPGDatePicker() {
        // Opens the picker at the grid's current date; a picked date updates the panel, scrolls
        // the grid to it and returns focus to the picker.
        Components.get(Navigator.class).showEpgDatePickerDialogFragment(epgGridView.getSelectedDate(), date -> {
            epgDetailView.setupDatePickerSelectedDate(date);
            epgGridView.scrollTo(date);
            setGuideButtonFocusable(true);
        });
    }

    private void setGuideButtonFocusable(boolean focusable) {
        if (focusable) {
            epgDetailView.requestFocusForDatePicker();
            // Blocking the grid's descendants keeps D-pad focus from landing in the grid while the
            // picker is focused.
            epgGridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            epgDetailView.clearFocusForDatePicker();
            // Descendants are allowed again before the grid requests focus, so one of its children
            // can take it.
            epgGridView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            epgGridView.requestFocus();
        }
    }
}
