/*
 * Card presenter on BaseCardPresenter whose onBindHolder leaves the view holder unchanged for
 * every item it is given.
 */
package tv.caldelio.threeready.ui.tv.presenter.gallery;

import android.content.Context;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

public class GalleryA1CardPresenter extends BaseCardPresenter {

    public GalleryA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(Presenter.ViewHolder viewHolder, Object item) {
    }
}
