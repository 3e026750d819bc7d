package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.pvr.model.Recording;

/**
 * Presenter to bind the episode data for a given recording item.
 */
public class RecordingEpisodeCardPresenter extends BroadcastEpisodeCardPresenter<Recording> {

    /**
     * Recording variant of the broadcast episode card. It only passes both display flags to the
     * parent.
     */
    public RecordingEpisodeCardPresenter(Context context, boolean showImageTitle, boolean showDescription) {
        super(context, showImageTitle, showDescription);
    }
}
