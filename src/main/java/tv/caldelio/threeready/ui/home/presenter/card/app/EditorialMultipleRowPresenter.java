/*
 * Variant of EditorialA2CardPresenter for multiple-row modules. It inflates the
 * editorial_multiple_row_item layout and takes its width and height from the multirow dimension
 * resources. It returns no top padding.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.ui.R;

/**
 * Editorial card presenter for multiple row modules.
 *
 */
public class EditorialMultipleRowPresenter extends EditorialA2CardPresenter {

    public EditorialMultipleRowPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so that the parent grid adds the view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.editorial_multiple_row_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public int getEditorialCardWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_multirow_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_multirow_card_height);
    }

    @Override
    protected int getCardTopPadding() {
        // A fixed 0 instead of a dimension resource, so rows in this module get no extra top
        // padding.
        return 0;
    }
}
