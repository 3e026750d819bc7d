/*
 * A relative layout that inflates its own layout into itself and binds an overview horizontal grid
 * and a stripe grid. It shows itself as activated while focus is inside it. requestChildFocus sets
 * the activated state on the module and its children. focusSearch clears it when the next focus
 * target is not a direct child of the stripe grid. The stripe grid's recycled view pool can be
 * read or replaced so that modules can share it.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;

public class GalleryModuleView extends RelativeLayout {

    @BindView(R.id.overview_grid_view)
    public HorizontalGridView mOverviewGrid;

    @BindView(R.id.stripe_module_grid_view)
    public StripeView mGridView;

    public GalleryModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void initialize() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns this view, so the bindings resolve against this
        // view itself. getLayout runs during construction, so an override must not rely on
        // subclass fields.
        ButterKnife.bind(this, inflater.inflate(getLayout(), this, true));
        mGridView.setHasFixedSize(true);
        mOverviewGrid.setHasFixedSize(true);
    }

    protected int getLayout() {
        return R.layout.gallery_module_view;
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        mGridView.setRecycledViewPool(pool);
    }

    public RecyclerView.RecycledViewPool getRecyclerViewPool() {
        return mGridView.getRecycledViewPool();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Indicate for users that this module is currently in focus
        setActivated(true);
        dispatchSetActivated(true);
        super.requestChildFocus(child, focused);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        focused = super.focusSearch(focused, direction);

        // Check if the next focused view is still in this module.
        if (mGridView.indexOfChild(focused) == -1) {
            // Remove the activated state from this module.
            dispatchSetActivated(false);
            setActivated(false);
        }

        return focused;
    }

    public void setStripeHeight(int height) {
        // Needs existing layout params, which the view has once it has a parent. The height is
        // written in place.
        getLayoutParams().height = height;
    }

}
