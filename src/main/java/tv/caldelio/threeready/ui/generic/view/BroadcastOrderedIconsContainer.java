/*
 * Extends the base icon row with replay, recording and favourite icons in slots after parental
 * rating and Dolby, so the base class's slot ordering keeps them in that order. It also keeps the
 * last recording status it showed so callers can read it back. The status takes one of three
 * forms: recording, recorded or scheduled. Each form has a series variant, chosen when a series
 * recording is scheduled and the caller did not ask for the single state only.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.ui.R;

/**
 * Icons row of broadcasts: parental rating, Dolby, replay, recording status and favourite.
 */
public class BroadcastOrderedIconsContainer extends BaseOrderedIconsContainer {

    /**
     * Slots 0 and 1 belong to the base class; these continue the order after them.
     */
    private static final int SLOT_REPLAY = 2;
    private static final int SLOT_RECORDING = 3;
    private static final int SLOT_FAVORITE = 4;

    /**
     * Never null: showRecordingStatus and hideRecordingStatus put an empty status in place of
     * none.
     */
    private RecordingStatus mRecordingStatus = new RecordingStatus();

    public BroadcastOrderedIconsContainer(Context context) {
        super(context);
    }

    public BroadcastOrderedIconsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return true if the broadcast can be replayed and the icon is shown.
     */
    public boolean showReplayIcon(Broadcast broadcast) {
        if (broadcast != null && broadcast.canReplay()) {
            showIcon(SLOT_REPLAY, R.drawable.epg_catchup);
            return true;
        }
        hideReplay();
        return false;
    }

    public void hideReplay() {
        hideIcon(SLOT_REPLAY);
    }

    public void showRecordingStatus(RecordingStatus recordingStatus) {
        showRecordingStatus(recordingStatus, false);
    }

    /**
     * @param singleOnly shows the broadcast's own recording state, not that of its series.
     */
    public void showRecordingStatus(RecordingStatus recordingStatus, boolean singleOnly) {
        mRecordingStatus = recordingStatus != null ? recordingStatus : new RecordingStatus();
        SingleRecordingStatus single = mRecordingStatus.getSingleRecordingStatus();
        // With singleOnly true this is always false, so only the broadcast's own state picks the
        // icon.
        boolean series = !singleOnly && mRecordingStatus.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED;

        // The checks run from recording, to completed, to scheduled. For example, a single state
        // that is none of these, with a series recording scheduled, still shows the
        // series-scheduled icon. With neither, the slot is hidden.
        if (single == SingleRecordingStatus.RECORDING) {
            showIcon(SLOT_RECORDING, series ? R.drawable.ico_series_rec_recording : R.drawable.ico_rec_recording);
        } else if (single == SingleRecordingStatus.COMPLETED) {
            showIcon(SLOT_RECORDING, series ? R.drawable.ico_series_rec_recorded : R.drawable.ic_claro_rec_recorded);
        } else if (single == SingleRecordingStatus.SCHEDULED || series) {
            showIcon(SLOT_RECORDING, series ? R.drawable.ico_series_rec_scheduled : R.drawable.ic_rec_scheduled);
        } else {
            hideIcon(SLOT_RECORDING);
        }
    }

    public void showRecordingStatus(TvSeries<?> series, SeriesRecordingStatus seriesRecordingStatus) {
        // Only a scheduled series shows an icon here, and the stored status is left as it was.
        if (seriesRecordingStatus == SeriesRecordingStatus.SCHEDULED) {
            showIcon(SLOT_RECORDING, R.drawable.ico_series_rec_scheduled);
        } else {
            hideIcon(SLOT_RECORDING);
        }
    }

    public void hideRecordingStatus() {
        // Reset so getRecordingStatus no longer returns the last status shown.
        mRecordingStatus = new RecordingStatus();
        hideIcon(SLOT_RECORDING);
    }

    /**
     * The status last shown, or an empty status.
     */
    public RecordingStatus getRecordingStatus() {
        return mRecordingStatus;
    }

    /**
     * Whether no icon is shown.
     */
    public boolean areBroadcastIconsHidden() {
        // Checks every child, including the parental rating and Dolby slots of the base class, not
        // only this class's icons.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public void updateFavoriteIcon(TvChannel channel) {
        if (channel != null && channel.isFavorite()) {
            showIcon(SLOT_FAVORITE, R.drawable.ico_favor);
        } else {
            hideIcon(SLOT_FAVORITE);
        }
    }
}
