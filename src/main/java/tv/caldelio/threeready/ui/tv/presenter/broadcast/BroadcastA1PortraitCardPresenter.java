/*
 * Builds A1 portrait broadcast cards. onCreateViewHolder inflates the layout named by
 * getLayoutRes, wraps it in an inner ViewHolder that finds every child view once, and sets
 * placeholder text colors from LayoutConfig. Cover size and alignment come from dimension
 * resources and ignore the broadcast. The holder getters hand the views, including the detail
 * container and the description, to BaseBroadcastPortraitCardPresenter.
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
 * A1 portrait card of a broadcast: cover, channel logo and title, with the description in a
 * detail container that unfolds on focus.
 */
public class BroadcastA1PortraitCardPresenter
        extends BaseBroadcastPortraitCardPresenter<BroadcastA1PortraitCardPresenter.ViewHolder, Broadcast> {

    public BroadcastA1PortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout comes from getLayoutRes, so a subclass can swap it as long as the new layout
        // has the same view ids.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        // Fetched from the component registry for each created holder.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(view);
        // Only text colors are set, once at creation; detail and description share the transparent
        // placeholder color.
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.descriptionView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        return holder;
    }

    /**
     * Overridable hook for the card layout; the ids looked up in ViewHolder must exist in whatever
     * layout it returns, or those fields are null.
     */
    protected int getLayoutRes() {
        return R.layout.broadcast_a1_portrait_card;
    }

    @Override
    protected int getCoverHeight(Broadcast broadcast) {
        // Same size for every broadcast; getDimensionPixelSize rounds to whole pixels, so 150.5 px
        // gives 151.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_portrait_cover_height);
    }

    @Override
    protected int getCoverWidth(Broadcast broadcast) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_portrait_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        // Truncating offset: 8.9 px gives 8.
        return context.getResources().getDimensionPixelOffset(R.dimen.content_a1_portrait_card_offset);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // A fixed 50, the same for every row.
        return 50;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its presenter as well as to its
     * views.
     */
    public class ViewHolder extends PortraitCardViewHolder {
        final ImageView coverView;
        final ImageView logoGradient;
        final ImageView channelLogoView;
        final ContentMarkerView markerView;
        final TextView titleView;
        final TextView detailView;
        final TextView descriptionView;
        final ViewGroup detailContainer;
        final BroadcastOrderedIconsContainer iconContainer;
        final ProgressIndicatorView progressIndicatorView;
        final FrameLayout coverContainer;

        public ViewHolder(View view) {
            super(view);
            // Each lookup returns null if the layout lacks the id, and the matching getter then
            // returns null.
            coverView = view.findViewById(R.id.portrait_card_cover);
            logoGradient = view.findViewById(R.id.portrait_card_provider_logo_gradient);
            channelLogoView = view.findViewById(R.id.portrait_card_provider_logo);
            markerView = view.findViewById(R.id.portrait_card_content_marker);
            titleView = view.findViewById(R.id.portrait_card_title);
            detailView = view.findViewById(R.id.portrait_card_detail);
            descriptionView = view.findViewById(R.id.portrait_card_description);
            detailContainer = view.findViewById(R.id.portrait_card_detail_container);
            iconContainer = view.findViewById(R.id.portrait_card_icon_container);
            progressIndicatorView = view.findViewById(R.id.portrait_card_progress_bar);
            coverContainer = view.findViewById(R.id.portrait_cover_container);
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getMovieCoverView() {
            // Always null: the portrait card has no separate movie cover view.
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
        public ViewGroup getDetailContainer() {
            // Exposed only through this getter; this class never changes the container itself.
            return detailContainer;
        }

        @Override
        public TextView getDescriptionView() {
            // The description view shares the detail line's transparent placeholder color.
            return descriptionView;
        }
    }
}
