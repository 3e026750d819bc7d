package tv.caldelio.threeready.ui.menu.adapter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * RecyclerView Holder for a label.
 */

class LabelAdapter$LabelHolder extends RecyclerView.ViewHolder {
    /**
     * Title view bound by the menu_title id, the same id MenuItemHolder binds.
     */
    @BindView(R2.id.menu_title)
    FontTextView mTitleView;

    protected LabelAdapter$LabelHolder() {
        super(null);
    }
}
