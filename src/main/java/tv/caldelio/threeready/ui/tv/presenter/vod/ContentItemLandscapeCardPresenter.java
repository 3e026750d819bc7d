/*
 * Abstract base for landscape VOD cards: it picks the episode picture shape, refreshes the
 * parental rating icon whenever a card returns to its default state, and shows card markers. Focus
 * changes are not animated, because the animation duration is zero.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;

import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;

public abstract class ContentItemLandscapeCardPresenter<THolder extends ContentItemCardPresenter.ViewHolder, TItem extends ContentItem>
        extends ContentItemCardPresenter<THolder, TItem> {

    public ContentItemLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_VOD_EPISODE;
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, THolder parentViewHolder, TItem cardContent) {
        super.onDefaultState(moduleConfig, parentViewHolder, cardContent);
        // Runs after the base default-state handling, so the icon reflects the item just shown.
        updateParentalRatingIcon(parentViewHolder, cardContent);
    }

    @Override
    protected void updateContentMarkers(THolder viewHolder, TItem contentItem) {
        // Expects a non-null marker view; markers are filtered to the card type, with true passed
        // as the final flag.
        viewHolder.getContentMarkerView().showMarkers(contentItem, ContentMarkers.TypeFilter.Cards, true);
    }

    @Override
    protected long getAnimationDuration() {
        // Zero duration means state changes apply with no animation time.
        return 0;
    }
}
