/*
 * Builds A1 landscape broadcast cards for leanback rows. onCreateViewHolder inflates the card
 * layout, looks up its child views once in ViewHolder and paints placeholder colors from
 * LayoutConfig before any broadcast is bound. The cover size and row alignment come from dimension
 * resources, and the overridden getters hand the views to the base presenter.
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

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * A1 landscape card of a broadcast: cover, channel logo, title and a details line shown on focus.
 */
public class BroadcastA1LandscapeCardPresenter extends BaseBroadcastLandscapeCardPresenter {

    public BroadcastA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // With attachToRoot false, inflate returns the card root rather than the parent and leaves
        // attaching to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.broadcast_a1_landscape_card, parent, false);
        // LayoutConfig is looked up for each new holder, so the colors follow the instance
        // registered at that time.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(view);
        // The label background and the title and detail text colors are set only at creation;
        // nothing in this class sets them again on bind.
        holder.labelView.setBackgroundColor(layoutConfig.getPlaceHolderColor());
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        return holder;
    }

    @Override
    protected int getCoverHeight(Broadcast broadcast) {
        // The broadcast is not used, so every broadcast gets the same cover size.
        // getDimensionPixelSize rounds and gives at least one pixel for a non-zero dimension: 12.4
        // px becomes 12, 12.6 px becomes 13 and 0.3 px becomes 1.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(Broadcast broadcast) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        // getDimensionPixelOffset truncates instead of rounding, so 12.6 px gives 12 where
        // getDimensionPixelSize would give 13.
        return context.getResources().getDimensionPixelOffset(R.dimen.landscape_a1_card_alignment_offset);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // A constant for every row, independent of the broadcasts shown.
        return 50;
    }

    /**
     * Static holder: it keeps no reference to the presenter, only to the card's views, which are
     * found once so binding skips repeated view searches.
     */
    static class ViewHolder extends BaseBroadcastLandscapeCardPresenter.ViewHolder {
        final ImageView coverView;
        final ImageView channelLogoView;
        final ImageView logoGradient;
        final View playButtonView;
        final ContentMarkerView markerView;
        final TextView titleView;
        final TextView detailView;
        final View labelView;
        final BroadcastOrderedIconsContainer iconContainer;
        final ProgressIndicatorView progressIndicatorView;
        final FrameLayout coverContainer;

        ViewHolder(View view) {
            super(view);
            // findViewById returns null for an id missing from the inflated layout, so the layout
            // must contain each of these ids.
            coverView = view.findViewById(R.id.landscape_a1_card_cover);
            channelLogoView = view.findViewById(R.id.landscape_a1_card_provider_logo);
            logoGradient = view.findViewById(R.id.landscape_a1_card_logo_gradient);
            playButtonView = view.findViewById(R.id.landscape_a1_card_play_button_view);
            markerView = view.findViewById(R.id.landscape_a1_card_marker);
            titleView = view.findViewById(R.id.landscape_a1_card_title);
            detailView = view.findViewById(R.id.landscape_a1_card_details);
            labelView = view.findViewById(R.id.landscape_a1_card_label);
            iconContainer = view.findViewById(R.id.landscape_a1_card_icon_container);
            progressIndicatorView = view.findViewById(R.id.landscape_a1_card_progress_bar);
            coverContainer = view.findViewById(R.id.landscape_card_container);
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getMovieCoverView() {
            // Always null: this card has no separate movie cover, so anything reading it gets
            // null.
            return null;
        }

        @Override
        public FrameLayout getCoverContainer() {
            return coverContainer;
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
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public BroadcastOrderedIconsContainer getIconContainer() {
            return iconContainer;
        }

        @Override
        public ContentMarkerView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ImageView getChannelLogoView() {
            return channelLogoView;
        }

        @Override
        public ImageView getLogoGradient() {
            return logoGradient;
        }

        @Override
        public View getPlayButtonView() {
            return playButtonView;
        }

        @Override
        public View getLabelView() {
            // This is the view given the placeholder background in onCreateViewHolder.
            return labelView;
        }
    }
}
