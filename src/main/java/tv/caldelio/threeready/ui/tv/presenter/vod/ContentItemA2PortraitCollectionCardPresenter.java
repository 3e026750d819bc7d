/*
 * Abstract presenter for portrait cards in A2 collection rows, built on the portrait card base.
 * onCreateViewHolder inflates the collection card layout, wraps it in a holder whose fields are
 * bound by ButterKnife, and paints the cover with the configured placeholder color. The holder
 * answers the base class's view getters: views this layout lacks come back null, so base steps
 * that check for null skip them. Cover size and the item alignment offset come from dimension
 * resources and are the same for every item.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presenter used to render Collection of ContentItem on A2.
 */
public abstract class ContentItemA2PortraitCollectionCardPresenter<TItem extends ContentItem> extends ContentItemPortraitCardPresenter<ContentItemPortraitCardPresenter.PortraitCardViewHolder, TItem> {

    protected ContentItemA2PortraitCollectionCardPresenter(Context context) {
        super(context);
    }

    /**
     * The recyclerViewPool argument is not used here.
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recyclerViewPool) {
        // attachToRoot is false, so the view gets the parent's layout params but is left for the
        // row to attach.
        View view = LayoutInflater.from(context).inflate(R.layout.collection_a2_portrait_card, parent, false);

        ViewHolder holder = new ViewHolder(view);
        // The placeholder color is set once, at creation, as the cover's background rather than
        // per bound item.
        holder.coverView.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());

        return holder;
    }

    protected class ViewHolder extends ContentItemPortraitCardPresenter.PortraitCardViewHolder {
        @BindView(R2.id.portrait_card_cover)
        ImageView coverView;
        @BindView(R2.id.portrait_card_content_marker)
        ContentMarkerView markerView;
        @Nullable
        @BindView(R2.id.portrait_card_content_provider)
        ContentProviderView contentProviderView;
        @BindView(R2.id.portrait_card_provider_logo)
        ImageView providerLogoView;
        @BindView(R2.id.portrait_card_play_button)
        View playButtonView;
        @BindView(R2.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;
        @Nullable
        @BindView(R2.id.portrait_cover_container)
        FrameLayout coverContainer;

        /**
         * The super constructor runs first; the bind call here then fills this class's annotated
         * fields from the same view.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public ContentMarkerView getContentMarkerView() {
            return markerView;
        }

        /**
         * Returning null makes updateDetailContainer and the expand and collapse runnables skip
         * their detail container work.
         */
        @Override
        public ViewGroup getDetailContainer() {
            return null;
        }

        /**
         * Each call returns a new TextView that is not in the card's view tree, so callers get a
         * non-null view but any title set on it is never shown.
         */
        @Override
        public TextView getTitleView() {
            return new TextView(context);
        }

        /**
         * Null here and in the description getter below; updateDescription checks for null and
         * then does nothing.
         */
        @Override
        public TextView getInfoTextView() {
            return null;
        }

        @Override
        public TextView getDescriptionView() {
            return null;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        /**
         * May be null when the inflated layout has no cover container.
         */
        @Override
        public FrameLayout getCoverContainer() {
            return coverContainer;
        }

        /**
         * This layout offers no movie cover or icon container, so both getters return null.
         */
        @Override
        public ImageView getMovieCoverView() {
            return null;
        }

        @Override
        public BaseOrderedIconsContainer getIconContainer() {
            return null;
        }

        @Override
        public View getPlayButtonView() {
            return playButtonView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }
    }

    /**
     * The item is ignored; getDimensionPixelSize rounds the focused width to whole pixels.
     */
    @Override
    protected int getCoverWidth(TItem contentItem) {
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_cover_width_focused);
    }

    @Override
    protected int getCoverHeight(TItem contentItem) {
        // Height likewise comes from the focused dimension, independent of the item.
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_cover_height_focused);
    }

    @Override
    protected int getItemAlignmentOffset() {
        // getDimensionPixelOffset truncates the dimension to whole pixels instead of rounding it.
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Fixed cap of 50 reported for the recycler view count.
        return 50;
    }
}
