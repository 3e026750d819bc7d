/*
 * Shows a list of MenuItem rows with translated titles and marks the row at mSelectedPos as
 * activated. Each bind stores the row's position as a view tag, and a single click listener shared
 * by all rows reads that tag and passes the item, view and position to the MenuItemClickListener.
 * Clicks do not change the selection; callers set it with setSelectedPos.
 */
package tv.caldelio.threeready.ui.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuItemHolder> {

    public interface MenuItemClickListener {
        void onMenuItemClick(MenuItem menuItem, View itemView, int position);
    }

    /**
     * Holds the caller's list itself; its size and order define the rows.
     */
    private List<MenuItem> mMenuItemList;
    private MenuItemClickListener mMenuItemClickListener;
    private final Translator mTranslator = Components.get(Translator.class);
    /**
     * NO_POSITION matches no row, so nothing is activated until a position is set.
     */
    private int mSelectedPos = RecyclerView.NO_POSITION;

    public MenuAdapter(List<MenuItem> menuItemList, MenuItemClickListener clickListener) {
        mMenuItemList = menuItemList;
        mMenuItemClickListener = clickListener;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        mMenuItemClickListener = menuItemClickListener;
    }

    /**
     * Nothing is redrawn here; rows that are already bound keep their old activated state until
     * they are bound again.
     */
    public void setSelectedPos(int mSelectedPos) {
        this.mSelectedPos = mSelectedPos;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        // One listener instance serves every row and tells rows apart only by their position tag.
        view.setOnClickListener(mOnItemClickListener);

        return new MenuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuItemHolder holder, int position) {
        MenuItem menuItem = mMenuItemList.get(position);
        // The tag is refreshed on every bind because recycled holders move to new positions.
        holder.itemView.setTag(R.id.menu_item_position, position);

        holder.mTitleView.setText(mTranslator.get(menuItem.getTitle()));

        // Both branches are needed because a recycled view keeps its earlier activated state.
        if (position == mSelectedPos) {
            holder.itemView.setActivated(true);
        } else {
            holder.itemView.setActivated(false);
        }
    }

    @Override
    public int getItemCount() {
        return mMenuItemList.size();
    }

    public MenuItem getItemAt(int position) {
        return mMenuItemList.get(position);
    }

    /**
     * With no listener set, clicks are ignored; the position comes from the tag set in the latest
     * bind.
     */
    private View.OnClickListener mOnItemClickListener = v -> {
        int position = (int) v.getTag(R.id.menu_item_position);

        if (mMenuItemClickListener != null) {
            mMenuItemClickListener.onMenuItemClick(mMenuItemList.get(position), v, position);
        }
    };

    class MenuItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.menu_title)
        FontTextView mTitleView;

        MenuItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The text colors come from a state list built from LayoutConfig, and the top padding
            // is taken from an integer resource used as a pixel value.
            mTitleView.setTextColor(UiUtils.createMenuFontBrandingColorStateList(Components.get(LayoutConfig.class)));
            mTitleView.setFontType(FontType.BOLD);
            mTitleView.setPadding(mTitleView.getPaddingLeft(), mTitleView.getContext().getResources().getInteger(R.integer.top_margin_for_menu_item), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        }
    }
}
