/*
 * Presents VodItem collection cards and changes only what opening an item does. Series open series
 * details and other items keep the base navigation.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;

public class VodA2PortraitCollectionCardPresenter extends ContentItemA2PortraitCollectionCardPresenter<VodItem>{

    /**
     * Manager for tv application
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);


    public VodA2PortraitCollectionCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected void openDetailPage(VodItem detailedItem) {
        if (detailedItem.getContent() == Content.Series) {
            // The series id is used when it is not blank; an empty or whitespace-only series id
            // falls back to the item's own id.
            navigator.showVodSeriesDetails(!StringUtils.isBlank(detailedItem.getSeriesId()) ? detailedItem.getSeriesId() : detailedItem.getId());
        } else {
            super.openDetailPage(detailedItem);
        }
    }

}
