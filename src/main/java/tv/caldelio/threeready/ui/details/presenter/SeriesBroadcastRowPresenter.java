/*
 * Supplies the episode row for a series whose episodes are TV broadcasts, rendering each one with
 * a TV episode card presenter and deciding which episode counts as selected.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class SeriesBroadcastRowPresenter extends SeriesRowPresenter<Broadcast> {

    public SeriesBroadcastRowPresenter(Context context, Broadcast broadcast, EpisodeSelectionListener<Broadcast> episodeSelectionListener) {
        super(context, broadcast, episodeSelectionListener);

        InterfacePresenterSelector episodePresenterSelector = new InterfacePresenterSelector();
        episodePresenterSelector.addClassPresenter(Broadcast.class, new TvEpisodeCardPresenter(context, false, false));
        this.episodePresenterSelector = episodePresenterSelector;
    }

    @Override
    protected boolean isEpisodeSelected(Broadcast broadcast) {
        // An episode counts as selected when an episode is selected and its program id matches
        // this one. TextUtils.equals also treats two null ids as equal.
        return getSelectedEpisode()
                .filter(selected -> TextUtils.equals(selected.getProgramId(), broadcast.getProgramId()))
                .isPresent();
    }
}
