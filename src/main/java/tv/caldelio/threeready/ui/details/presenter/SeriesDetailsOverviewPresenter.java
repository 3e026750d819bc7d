/*
 * Base for series details headers that shows the parental rating when the content item has one and
 * otherwise hides both the rating icons and the rating descriptor.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.View;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * A Series content item presenter.
 */
public abstract class SeriesDetailsOverviewPresenter<THolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem, TSeries extends Series<TItem>>
        extends FlavoredSeriesDetailsOverviewPresenter<THolder, TItem, TSeries> {

    public SeriesDetailsOverviewPresenter(Context context, TSeries series) {
        super(context, series);
    }

    @Override
    protected void updateRatingRow(THolder holder, TItem content) {
        // Without a rating both views are hidden, so no icons or descriptor from a previously
        // bound item stay visible.
        if (content.getParentalRating() != null) {
            holder.ageRatingIconsContainer.showParentalRating(content.getParentalRating(), content.isSelfParental());
        } else {
            holder.ageRatingIconsContainer.setVisibility(View.GONE);
            holder.ageRatingDescriptorView.setVisibility(View.GONE);
        }
    }
}
