package tv.caldelio.threeready.ui.details.presenter;

import io.reactivex.functions.BiFunction;

import tv.caldelio.threeready.api.generic.model.Bookmark;

/**
 * Combines the bookmark and the boolean flag to update the buttons in TvSeriesDetailsOverviewPresenter.
 * Emits the boolean flag it received.
 *
 */

public final class UpdateButtonsDataFunction implements BiFunction<Bookmark, Boolean, Boolean> {

    private final TvSeriesDetailsOverviewPresenter.ViewHolder holder;

    public UpdateButtonsDataFunction(TvSeriesDetailsOverviewPresenter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Boolean apply(Bookmark bookmark, Boolean isSubscription) throws Exception {
        // Updates the holder's buttons as a side effect, then passes the subscription flag through
        // unchanged so the downstream stream still receives it.
        TvSeriesDetailsOverviewPresenter._lambda$updateButtonsData$9(holder, bookmark, isSubscription);
        return isSubscription;
    }
}
