/*
 * Shows a ContentItem as a fixed-size landscape card whose label band grows when the card gains
 * focus and shrinks when it loses it. onCreateViewHolder inflates the card layout, binds it
 * through the nested ViewHolder and paints the label, title and detail views with placeholder
 * colours from the shared LayoutConfig. Focus changes first run the parent's handling. They then
 * hand an ExpandRunnable or CollapseRunnable to the inherited expand and collapse calls, and these
 * runnables set the label height from a dimension resource and toggle the card's hovered state.
 * Cover size and alignment offset come from dimension resources and do not depend on the item.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presents a {@link ContentItem} as an A1 landscape card which expands its label on focus.
 */
public class ContentA1LandscapeCardPresenter<TItem extends ContentItem>
        extends ContentItemLandscapeCardPresenter<ContentA1LandscapeCardPresenter.ViewHolder, TItem> {

    /**
     * The context is passed up and later read through the inherited context field, both for
     * inflating and for reading dimensions.
     */
    public ContentA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the list widget can attach the card itself; the parent only
        // supplies layout parameters.
        View cardView = LayoutInflater.from(context).inflate(R.layout.vod_a1_landscape_card, parent, false);
        // LayoutConfig is fetched from the Components registry on every call rather than cached in
        // the presenter.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(cardView);
        // Placeholder colours: a background for the label, the full-strength font colour for the
        // title and the transparent variant for the detail line.
        holder.labelView.setBackgroundColor(layoutConfig.getPlaceHolderColor());
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());

        return holder;
    }

    @Override
    protected int getCoverHeight(ContentItem item) {
        // The item is ignored, so every card uses the same cover height in pixels.
        // getDimensionPixelSize rounds, so a non-zero dimension gives at least one pixel.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(ContentItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        // getDimensionPixelOffset truncates toward zero, unlike the rounding size lookups above.
        return context.getResources().getDimensionPixelOffset(R.dimen.landscape_a1_card_alignment_offset);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder viewHolder, TItem item) {
        super.onFocusedState(moduleConfig, viewHolder, item);
        // A new runnable is built for each focus change and tied to this holder, so the resize
        // applies to the card that gained focus.
        expand(viewHolder, new ExpandRunnable(viewHolder));
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder viewHolder, TItem item) {
        super.onDefaultState(moduleConfig, viewHolder, item);
        // The collapse runnable also hides the detail text, and ExpandRunnable never makes it
        // visible again.
        collapse(viewHolder, new CollapseRunnable(viewHolder));
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Constant 50 for every instance, independent of module or item.
        return 50;
    }

    /**
     * Holder for the landscape card views. Its fields are package-visible so the binding class can
     * assign and clear them directly.
     */
    protected static class ViewHolder extends ContentItemCardPresenter.ViewHolder {

        @BindView(R2.id.landscape_a1_card_cover)
        ImageView coverView;

        @BindView(R2.id.movie_card_cover)
        ImageView movieCoverView;

        @BindView(R2.id.landscape_a1_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R2.id.landscape_a1_card_logo_gradient)
        View logoGradient;

        @BindView(R2.id.landscape_a1_card_play_button_view)
        View playButtonView;

        @BindView(R2.id.landscape_a1_card_marker)
        ContentMarkerView markerView;

        @BindView(R2.id.landscape_a1_card_content_provider)
        ContentProviderView contentProviderView;

        @BindView(R2.id.landscape_a1_card_title)
        FontTextView titleView;

        @BindView(R2.id.landscape_a1_card_details)
        FontTextView detailView;

        @BindView(R2.id.landscape_a1_card_label)
        View labelView;

        @BindView(R2.id.landscape_a1_card_icon_container)
        VodOrderedIconsContainer orderedIconsContainer;

        @BindView(R2.id.landscape_a1_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R2.id.landscape_card_container)
        FrameLayout coverContainer;

        Disposable contentProviderDisposable;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds the matching binding class and fills every @BindView field,
            // and it throws if a required view is absent.
            ButterKnife.bind(this, view);
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public TextView getInfoTextView() {
            return detailView;
        }

        @Override
        public ContentMarkerView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public FrameLayout getCoverContainer() {
            return coverContainer;
        }

        @Override
        public View getPlayButtonView() {
            return playButtonView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public VodOrderedIconsContainer getIconContainer() {
            return orderedIconsContainer;
        }

        /**
         * Not part of the base holder contract, which is why both runnables cast to this
         * ViewHolder to reach it.
         */
        public View getLabelView() {
            return labelView;
        }

        @Override
        public ImageView getMovieCoverView() {
            return null;
        }

    }

    /**
     * Expand the default content card item in case of focus gain.
     */
    private class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {

        private ExpandRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        /**
         * Grows the label to the focused-state height and marks the card hovered, so drawables
         * that depend on the hovered state can react.
         */
        @Override
        public void run() {
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_focused_state);
            viewHolder.view.setHovered(true);
        }
    }

    /**
     * Collapse the focused content card item in case of losing focus.
     */
    private class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {

        private CollapseRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        /**
         * Order: the detail text is hidden and the hover cleared before the label drops back to
         * its default height.
         */
        @Override
        public void run() {
            viewHolder.getInfoTextView().setVisibility(View.GONE);
            viewHolder.view.setHovered(false);
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_default_state);
        }
    }
}
