/*
 * Episode card presenter for Broadcast items that passes both flags unchanged to
 * BroadcastEpisodeCardPresenter and adds no behaviour of its own.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.tv.model.Broadcast;

public class TvEpisodeCardPresenter extends BroadcastEpisodeCardPresenter<Broadcast> {

    public TvEpisodeCardPresenter(Context context, boolean selectOverlayOnFocus, boolean priceCard) {
        super(context, selectOverlayOnFocus, priceCard);
    }

}
