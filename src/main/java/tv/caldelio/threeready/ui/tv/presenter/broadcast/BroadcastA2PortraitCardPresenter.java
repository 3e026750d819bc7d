/*
 * Swaps the layout and cover size of the A1 portrait card and inherits everything else from
 * BroadcastA1PortraitCardPresenter, which asks for the layout resource and the two cover
 * dimensions.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;

/**
 * A2 portrait card of a broadcast: the A1 portrait card with the larger A2 cover.
 */
public class BroadcastA2PortraitCardPresenter extends BroadcastA1PortraitCardPresenter {

    public BroadcastA2PortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.broadcast_a2_portrait_card;
    }

    @Override
    protected int getCoverHeight(Broadcast broadcast) {
        // The broadcast is ignored, so every card's cover gets the same focused A2 height, in
        // whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_cover_height_focused);
    }

    @Override
    protected int getCoverWidth(Broadcast broadcast) {
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_cover_width_focused);
    }
}
