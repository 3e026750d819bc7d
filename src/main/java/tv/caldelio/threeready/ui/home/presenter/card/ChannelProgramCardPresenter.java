/*
 * Presents preview program items as landscape cards in a Leanback row and launches the item's app
 * when clicked. onCreateViewHolder inflates the card and colors its text from LayoutConfig. The
 * base class drives binding and calls back into updateCoverImage, which loads the item image with
 * Glide at a size fixed by dimension resources. Bookmark, content marker and info row updates do
 * nothing for this card. Focus and default state swap between ExpandRunnable and CollapseRunnable,
 * which change the label height, hovered flag and detail visibility with zero animation duration.
 */
package tv.caldelio.threeready.ui.home.presenter.card;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.PreviewProgramItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class ChannelProgramCardPresenter extends BaseContentCardPresenter<ChannelProgramCardPresenter.ViewHolder, PreviewProgramItem> {
    private static final String TAG = LogTag.makeTag(ChannelProgramCardPresenter.class);

    public ChannelProgramCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // LayoutConfig comes from the component registry and supplies the placeholder font colors.
        LayoutConfig guidance = Components.get(LayoutConfig.class);
        View cardView = LayoutInflater.from(context).inflate(R.layout.preview_program_a1_land_card, parent, false);
        ViewHolder cvh = new ViewHolder(cardView);
        // Text colors are applied once at creation, not per bind, so every recycled holder keeps
        // them.
        cvh.titleView.setTextColor(guidance.getPlaceholderFontColor());
        cvh.detailView.setTextColor(guidance.getPlaceholderTransparentFontColor());
        return cvh;
    }

    @Override
    public void onUnbindHolder(ModuleConfig module, ViewHolder holder) {
        super.onUnbindHolder(module, holder);
        // Cancels any Glide load still aimed at the cover, so a recycled holder cannot later show
        // the previous item's image.
        Glide.with(context).clear(holder.coverView);
    }

    @Override
    protected void updateCoverImage(ViewHolder holder, PreviewProgramItem item) {
        ImageView coverView = holder.getCoverView();
        // Clears the earlier request on this view before starting a new one, so a slow old load
        // cannot overwrite the new image.
        Glide.with(context).clear(coverView);

        // Both sizes come from dimension resources and ignore the item, so every card requests the
        // same target size.
        int width = getCoverWidth(item);
        int height = getCoverHeight(item);

        // Shows the holder's landscape placeholder while loading and prefers RGB_565 decoding,
        // which uses two bytes per pixel instead of four. It resizes to the cover size and
        // center-crops. If the URL fails, the error request loads the placeholder drawable itself
        // at the same size, so the cover never stays empty.
        Glide.with(context)
                .load(item.getImageUrl())
                .placeholder(holder.getPlaceHolderLandscapeDrawable())
                .format(DecodeFormat.PREFER_RGB_565)
                .override(UiUtils.convertDpToPxFromValue(width), UiUtils.convertDpToPxFromValue(height))
                .optionalCenterCrop()
                .error(Glide.with(context)
                        .load(holder.getPlaceHolderLandscapeDrawable())
                        .override(UiUtils.convertDpToPxFromValue(width), UiUtils.convertDpToPxFromValue(height))
                        .optionalCenterCrop())
                .into(coverView);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.channels_card_alignment_offset);
    }

    @Override
    protected String getItemId(ChannelProgramCardPresenter.ViewHolder viewHolder, PreviewProgramItem item) {
        return item.getId();
    }

    @Override
    protected int getCoverHeight(PreviewProgramItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(PreviewProgramItem item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_width);
    }

    @Override
    public long getStableId(PreviewProgramItem item) {
        // The stable id depends only on the intent URI, so two items with equal URIs share an id;
        // a null URI hashes to the fixed value 31.
        return Objects.hash(item.getIntentUri());
    }

    @Override
    public boolean onClicked(ModuleConfig module, ViewHolder rowVH, PreviewProgramItem item) {
        // The base class gets the click first; a true result means it consumed the event and no
        // app is started.
        if (super.onClicked(module, rowVH, item)) {
            return true; // Event is handled by parent.
        }

        // Any exception from starting the app is logged and swallowed, so a missing package does
        // not crash the row. The method still returns false.
        try {
            playbackDetailsManager.startApplication(item.getPackageName(), item.getIntent());
        } catch (Exception e) {
            Log.e(TAG, "Failed to start application", e);
        }

        return false;
    }

    @Override
    public void onFocusedState(ModuleConfig module, ViewHolder holder, PreviewProgramItem data) {
        super.onFocusedState(module, holder, data);
        // Expansion is delegated to the base expand with a runnable that applies the focused look
        // to this holder.
        expand(holder, new ExpandRunnable(holder));
    }

    @Override
    public void onDefaultState(ModuleConfig module, ViewHolder holder, PreviewProgramItem data) {
        super.onDefaultState(module, holder, data);
        collapse(holder, new CollapseRunnable(holder));
    }

    /**
     * Undoes ExpandRunnable in reverse order: it hides the detail text, clears the hovered flag,
     * then shrinks the label to its default height.
     */
    private static class CollapseRunnable extends BaseCardAnimationRunnable<ViewHolder> {
        CollapseRunnable(ViewHolder cvh) {
            super(cvh);
        }

        @Override
        public void run() {
            viewHolder.getInfoTextView().setVisibility(View.GONE);
            viewHolder.view.setHovered(false);
            updateHeight(viewHolder.getLabelView(), R.dimen.a1_landscape_label_height_default_state);
        }
    }

    private static class ExpandRunnable extends BaseCardAnimationRunnable<ViewHolder> {
        ExpandRunnable(ViewHolder cvh) {
            super(cvh);
        }

        @Override
        public void run() {
            // The label grows to the focused height before the card is marked hovered and the
            // detail text appears.
            updateHeight(viewHolder.getLabelView(), R.dimen.a1_landscape_label_height_focused_state);
            viewHolder.view.setHovered(true);
            viewHolder.getInfoTextView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected long getAnimationDuration() {
        // A zero duration makes the expand and collapse changes take effect without a visible
        // transition.
        return 0;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Reports 20 as this card type's maximum recycled view count.
        return 20;
    }

    @Override
    protected void updateBookmark(ViewHolder holder, PreviewProgramItem item) {
        //no-op for channel program row
    }

    @Override
    protected void updateContentMarkers(ViewHolder holder, PreviewProgramItem item) {
        //no-op for channel program row
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, PreviewProgramItem item) {
        //no-op for channel program row
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor and cleared by the
     * matching binding's unbind.
     */
    public static class ViewHolder extends BaseContentCardPresenter.ViewHolder {
        @BindView(R.id.landscape_a1_card_title)
        FontTextView titleView;

        @BindView(R.id.landscape_a1_card_details)
        TextView detailView;

        @BindView(R.id.landscape_a1_card_cover)
        ImageView coverView;

        @BindView(R.id.movie_card_cover)
        ImageView movieCoverView;

        @BindView(R.id.landscape_a1_card_logo_gradient)
        ImageView logoGradient;

        @BindView(R.id.landscape_a1_card_provider_logo)
        ImageView channelLogoView;

        @BindView(R.id.landscape_a1_card_marker)
        ContentMarkerView markerView;

        @BindView(R.id.landscape_a1_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R.id.landscape_a1_card_label)
        View labelView;

        @BindView(R.id.landscape_card_container)
        FrameLayout coverContainer;

        public ViewHolder(View view) {
            super(view);
            // Binding must finish inside the constructor, because onCreateViewHolder sets text
            // colors on titleView and detailView right after construction.
            ButterKnife.bind(this, view);
        }

        @Override
        public TextView getTitleView() {
            return titleView;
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
        public ImageView getMovieCoverView() {
            // movieCoverView is bound, but this getter returns null, so callers get no movie cover
            // for this card.
            return null;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public TextView getInfoTextView() {
            // The detail view serves as the info text view that expand shows and collapse hides.
            return detailView;
        }

        public View getLabelView() {
            return labelView;
        }
    }
}
