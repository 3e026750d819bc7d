/*
 * Shows one Netflix recommendation tile as a cover image in a Leanback row, and opens it through
 * the Navigator when the base class does not handle the click. Each holder is inflated with its
 * own ColorDrawable placeholder, tinted from LayoutConfig. Glide fills the cover on bind, and the
 * request is cleared on unbind so a recycled holder does not keep a previous load. Focus changes
 * go to the base class first and then to its focused and unfocused styling helpers on the card
 * root. Logging uses the movie id, the Netflix app label and a fixed category, and the stable id
 * comes from the deep link.
 */
package tv.caldelio.threeready.ui.home.presenter.card.netflix;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;

/**
 * Card presenter for Netflix recommendation tiles.
 */
public class NetflixA1CardPresenter extends BaseModularCardPresenter<NetflixA1CardPresenter.ViewHolder, RecTile> {
    /**
     * Resolved from Components once, when the presenter is built, and reused for every click.
     */
    private final Navigator navigator = Components.get(Navigator.class);

    public NetflixA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the inflated card root, not the parent, is returned and handed
        // to the holder; the list adds the view itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.netflix_a1_card, parent, false));

        // Load configured place holder color.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // Set once per holder at creation, so a changed placeholder color only reaches holders
        // created afterwards.
        viewHolder.mPlaceHolderDrawable.setColor(layoutConfig.getPlaceHolderColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, ViewHolder viewHolder, RecTile recTile) {
        super.onBindHolder(moduleConfig, viewHolder, recTile);
        // The holder's ColorDrawable shows until the image at the tile URL arrives; centerCrop
        // fills the cover view and trims what overflows.
        Glide.with(context)
                .load(recTile.getUrl())
                .placeholder(viewHolder.mPlaceHolderDrawable)
                .centerCrop()
                .into(viewHolder.mCoverView);
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder viewHolder, RecTile item) {
        super.onDefaultState(moduleConfig, viewHolder, item);
        // The whole card root gets the unfocused styling, not only the cover.
        applyUnfocusedState(viewHolder.view);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder viewHolder, RecTile item) {
        super.onFocusedState(moduleConfig, viewHolder, item);
        applyFocusedState(viewHolder.view);
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, ViewHolder viewHolder) {
        super.onUnbindHolder(moduleConfig, viewHolder);
        // Cancels any pending request and releases the image for this view, so a recycled holder
        // cannot later receive the previous tile's image.
        Glide.with(context).clear(viewHolder.mCoverView);
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ViewHolder holder, RecTile item) {
        // A true result from the base class means it handled the click there, so Netflix is not
        // opened.
        if (super.onClicked(moduleConfig, holder, item)) {
            return true;
        }

        // After opening Netflix the method still returns false, the same result as an unhandled
        // click.
        navigator.openNetflix(item);
        return false;
    }

    @Override
    protected String getItemId(ViewHolder viewHolder, RecTile item) {
        return item.getMovieId();
    }

    @Override
    protected String getItemName(ViewHolder viewHolder, RecTile item) {
        // Every tile logs the label of the installed app with this package name rather than a
        // per-tile title, so all items share one name.
        return PackageUtils.getAppNameByPackageName(context, "com.netflix.ninja");
    }

    @Override
    protected UILog.ItemCategory getItemCategory(ViewHolder viewHolder, RecTile item) {
        return UILog.ItemCategory.NETFLIX_RECOMMENDATION;
    }

    @Override
    public long getStableId(RecTile item) {
        // Objects.hash wraps the deep link in a one-element array, giving 31 plus its hashCode. A
        // null deep link gives 31, and tiles that share a deep link get the same id.
        return Objects.hash(item.getDeepLink());
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Upper bound this presenter reports for its recycled view count.
        return 50;
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.netflix_a1_card_cover)
        ImageView mCoverView;
        /**
         * Each holder owns its placeholder drawable, so the color is set per holder in
         * onCreateViewHolder and the same drawable is passed to Glide on every bind.
         */
        ColorDrawable mPlaceHolderDrawable = new ColorDrawable();

        public ViewHolder(View parent) {
            super(parent);
            // Fills mCoverView from the inflated view; this must run in the constructor, before
            // any bind uses the cover.
            ButterKnife.bind(this, parent);
        }
    }
}
