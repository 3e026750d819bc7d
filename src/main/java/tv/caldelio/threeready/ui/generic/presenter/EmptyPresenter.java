/*
 * Supplies non-focusable blank placeholder views for any item, with nothing to bind.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

/**
 * Presenter for an empty view item.
 */
public class EmptyPresenter extends BasePresenter<Presenter.ViewHolder, Object> {

    private int mHeight;
    private int mWidth;

    public EmptyPresenter() {
        // A null context makes the base presenter fall back to the navigator's current activity.
        super(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setFocusable(false);
        // Neither size field is assigned in this class, so both stay 0 and the view takes no
        // space.
        view.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, Object item) {
        // Nothing to do.
    }

}
