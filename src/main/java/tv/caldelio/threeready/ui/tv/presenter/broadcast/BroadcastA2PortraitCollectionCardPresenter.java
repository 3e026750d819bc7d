/*
 * Presents one `Broadcast` in a collection row as a fixed-size portrait card, built on
 * `BaseBroadcastPortraitCardPresenter`. `onCreateViewHolder` inflates the portrait layout and
 * binds its views into the inner `ViewHolder`. It then fills the cover with the placeholder color
 * from the `LayoutConfig` obtained through `Components`. The base presenter reaches the views
 * through the holder's getters. Card and cover size come from dimension resources alone, so every
 * broadcast gets the same size. Getters for views this layout does not bind return null.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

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

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * UI representation for a Broadcast entry in a collection.
 */
public class BroadcastA2PortraitCollectionCardPresenter extends BaseBroadcastPortraitCardPresenter<BaseBroadcastPortraitCardPresenter.PortraitCardViewHolder, Broadcast> {

    public BroadcastA2PortraitCollectionCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the view to the parent to the row that
        // requested the holder, while still using the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.collection_a2_portrait_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The placeholder color is set once, when the holder is created, not on each bind. It is
        // read right after construction, which relies on the holder's constructor having bound
        // `coverView` already.
        holder.coverView.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());
        return holder;
    }

    @Override
    protected int getCoverHeight(Broadcast movie) {
        // The cover is exactly the card's height, so the cover image spans the whole card
        // vertically; the broadcast argument has no effect.
        return getCardHeight(movie);
    }

    @Override
    protected int getCoverWidth(Broadcast movie) {
        // Like the height, the cover width equals the card width, so the cover fills the card.
        return getCardWidth(movie);
    }

    @Override
    protected int getItemAlignmentOffset() {
        // `getDimensionPixelOffset` truncates the scaled value to an int, unlike
        // `getDimensionPixelSize`, which rounds and never returns zero for a non-zero dimension.
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    /**
     * Get the width of the module card.
     *
     * @param movie The broadcast displayed by the card.
     */
    public int getCardWidth(Broadcast movie) {
        // The width comes only from the resource. The broadcast is ignored, so for example two
        // different broadcasts both get the same `a2_portrait_card_width` pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_card_width);
    }

    /**
     * Get the height of the module card.
     *
     * @param movie The broadcast displayed by the card.
     */
    public int getCardHeight(Broadcast movie) {
        // Height likewise ignores the broadcast and uses the fixed `a2_portrait_card_height`
        // resource.
        return context.getResources().getDimensionPixelSize(R.dimen.a2_portrait_card_height);
    }

    /**
     * This is a non-static inner class, so each holder carries a reference to its enclosing
     * presenter.
     */
    public class ViewHolder extends PortraitCardViewHolder {

        @BindView(R2.id.portrait_card_cover)
        ImageView coverView;

        @BindView(R2.id.portrait_card_provider_logo_gradient)
        ImageView logoGradient;

        @BindView(R2.id.portrait_card_provider_logo)
        ImageView channelLogoView;

        @BindView(R2.id.portrait_card_content_marker)
        ContentMarkerView markerView;

        @BindView(R2.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R2.id.portrait_cover_container)
        FrameLayout coverContainer;

        public ViewHolder(View view) {
            super(view);
            // Binding happens after the super constructor and before the constructor returns, so
            // all annotated fields are set by the time `onCreateViewHolder` touches `coverView`.
            ButterKnife.bind(this, view);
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
        public ImageView getLogoGradient() {
            return logoGradient;
        }

        @Override
        public ImageView getChannelLogoView() {
            return channelLogoView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        /**
         * This card has no title, info text, description, detail container, movie cover or icon
         * container. These getters return null, and code calling them through the base type gets
         * null rather than a view.
         */
        @Override
        public TextView getTitleView() {
            return null;
        }

        @Override
        public TextView getInfoTextView() {
            return null;
        }

        @Override
        public TextView getDescriptionView() {
            return null;
        }

        @Override
        public ViewGroup getDetailContainer() {
            return null;
        }

        @Override
        public ImageView getMovieCoverView() {
            return null;
        }

        @Override
        public BroadcastOrderedIconsContainer getIconContainer() {
            return null;
        }
    }
}
