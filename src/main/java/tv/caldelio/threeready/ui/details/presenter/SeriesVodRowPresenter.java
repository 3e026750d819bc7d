/*
 * Series row for VOD episodes: the base presenter with episodePresenterSelector assigned in the
 * constructor, so every VodItem in the episode grid is drawn by VodEpisodeCardPresenter. It is
 * assigned after super returns, before any bind reads it.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class SeriesVodRowPresenter extends SeriesRowPresenter<VodItem> {

    public SeriesVodRowPresenter(Context context, VodItem selectedEpisode, EpisodeSelectionListener<VodItem> episodeSelectionListener) {
        super(context, selectedEpisode, episodeSelectionListener);

        InterfacePresenterSelector presenterSelector = new InterfacePresenterSelector();
        presenterSelector.addClassPresenter(VodItem.class, new VodEpisodeCardPresenter(context));
        episodePresenterSelector = presenterSelector;
    }
}
