/*
 * Single-method callback that receives a details holder, its content item and a favourite flag,
 * used when the like action is handled.
 */
package tv.caldelio.threeready.ui.details.presenter;

import tv.caldelio.threeready.api.generic.model.ContentItem;

public interface OnLikeClickListener<THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder, TContentItem extends ContentItem> {

    void changeMyListState(THolder holder, TContentItem item, boolean isFavorite);
}
