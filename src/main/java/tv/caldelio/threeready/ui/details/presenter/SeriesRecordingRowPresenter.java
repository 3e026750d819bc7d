/*
 * Supplies the episode row for a series of recordings, rendering each one with a recording episode
 * card presenter.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class SeriesRecordingRowPresenter extends SeriesRowPresenter<Recording> {

    public SeriesRecordingRowPresenter(Context context, Recording recording, boolean isRecording, boolean isCloseToEnd, EpisodeSelectionListener<Recording> episodeSelectionListener) {
        super(context, recording, episodeSelectionListener);

        InterfacePresenterSelector episodePresenterSelector = new InterfacePresenterSelector();
        // Both flags go only to the card presenter, so every card in the row shares the same
        // close-to-end and recording state.
        episodePresenterSelector.addClassPresenter(Recording.class, new RecordingEpisodeCardPresenter(context, isCloseToEnd, isRecording));
        this.episodePresenterSelector = episodePresenterSelector;
    }
}
