/*
 * Abstract details overview presenter that adds no behaviour of its own: it limits the holder and
 * item types and passes the context straight up.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * Generic details overview presenter.
 */
public abstract class BaseDetailsOverviewPresenter<THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem> extends FlavoredBaseDetailsOverviewPresenter<THolder, TItem> {

    public BaseDetailsOverviewPresenter(Context context) {
        super(context);
    }
}
