/*
 * Keeps all VodA1PortraitCardPresenter behaviour for VodItem cards but inflates the A2 portrait
 * layout and sizes covers from the A2 focused dimens. Its only constructor uses the one-argument
 * super, so animation is always enabled.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;

public class VodA2PortraitCardPresenter extends VodA1PortraitCardPresenter {

    public VodA2PortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vod_a2_portrait_card;
    }

    @Override
    protected int getCoverHeight(VodItem vodItem) {
        // The cover is always sized to the focused dimensions, whatever the item.
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_cover_height_focused);
    }

    @Override
    protected int getCoverWidth(VodItem vodItem) {
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_cover_width_focused);
    }
}
