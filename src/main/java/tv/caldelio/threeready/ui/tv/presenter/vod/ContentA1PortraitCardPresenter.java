/*
 * Base for portrait ContentItem cards whose layout each subclass chooses through getLayoutRes.
 * onCreateViewHolder inflates that layout, binds the nested ViewHolder and colours its text views
 * with LayoutConfig placeholder colours. Focus shows the play button unless the account is a
 * guest, while the default state always hides it. A parental-rating change refreshes the
 * description after the parent's handling. On unbind, the holder's animation runnable is cancelled
 * and its content-provider subscription is disposed, so neither outlives the binding.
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

import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Portrait representation of a {@link ContentItem} card presenter.
 */
public abstract class ContentA1PortraitCardPresenter<TItem extends ContentItem>
        extends ContentItemPortraitCardPresenter<ContentA1PortraitCardPresenter.ViewHolder, TItem> {

    /**
     * Looked up once when the presenter is created; its guest flag is then read on every focus
     * gain.
     */
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * Package-private, so only subclasses in this package can create instances.
     */
    ContentA1PortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        // The layout comes from the subclass, so the optional title gradient and cover container
        // may or may not exist in it.
        View cardView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(cardView);
        // The title gets the full placeholder font colour; the subtitle, detail, description and
        // price get the transparent variant.
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.subtitleView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.descriptionView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.priceView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        return holder;
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, ViewHolder viewHolder) {
        super.onUnbindHolder(moduleConfig, viewHolder);
        // Runs after the parent's unbind so the animation runnable for this holder is cancelled
        // before the holder is reused.
        cancelAnimationRunnable(viewHolder);
        // The subscription is kept on the holder, so it is released here with the binding rather
        // than with the presenter.
        RxUtils.disposeSilently(viewHolder.contentProviderDisposable);
    }

    @Override
    protected void onParentalRatingChanged(ViewHolder viewHolder, TItem item) {
        super.onParentalRatingChanged(viewHolder, item);

        // Runs after super so the description update sees whatever the parent changed for the new
        // rating.
        updateDescription(viewHolder, item);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder viewHolder, TItem item) {
        super.onFocusedState(moduleConfig, viewHolder, item);

        // Guests never get the play button on focus; for them it stays as the default state left
        // it.
        if(!accountHandler.isGuest()) {
            changePlayButtonVisibility(viewHolder, View.VISIBLE);
        }
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder viewHolder, TItem item) {
        super.onDefaultState(moduleConfig, viewHolder, item);
        // Hidden unconditionally, so guest and signed-in accounts both lose the button when the
        // card leaves focus.
        changePlayButtonVisibility(viewHolder, View.GONE);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.content_a1_portrait_card_offset);
    }

    @Override
    protected long getAnimationDuration() {
        // Fixed at 2000 for all portrait cards; how it is applied is decided by the base
        // presenter.
        return 2000;
    }

    /**
     * Subclasses supply the layout. It must contain every required id of the binding, while
     * title_gradient and portrait_cover_container may be left out.
     */
    protected abstract int getLayoutRes();

    @Override
    public int getMaxRecyclerViewCount() {
        // Constant 50 for every instance, independent of module or item.
        return 50;
    }

    /**
     * Holder for the portrait card views. Its fields are package-visible so the binding class can
     * assign and clear them directly.
     */
    protected static class ViewHolder extends PortraitCardViewHolder {

        @BindView(R2.id.portrait_card_cover)
        ImageView coverView;

        @BindView(R2.id.portrait_card_play_button)
        ImageView playButtonView;

        @BindView(R2.id.portrait_card_content_marker)
        ContentMarkerView markerView;

        @BindView(R2.id.portrait_card_content_provider)
        ContentProviderView contentProviderView;

        @BindView(R2.id.portrait_card_icon_container)
        VodOrderedIconsContainer orderedIconsContainer;

        @BindView(R2.id.portrait_card_title)
        FontTextView titleView;

        @BindView(R2.id.portrait_card_subtitle)
        FontTextView subtitleView;

        @BindView(R2.id.portrait_card_description)
        FontTextView descriptionView;

        @BindView(R2.id.portrait_card_price)
        FontTextView priceView;

        @BindView(R2.id.portrait_card_detail)
        FontTextView detailView;

        @BindView(R2.id.portrait_card_detail_container)
        ViewGroup detailContainerView;

        @BindView(R2.id.portrait_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R2.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R2.id.portrait_card_background)
        View cardBackground;

        /**
         * Null when the layout has no title_gradient view; getTitleGradientView then returns null.
         */
        @Nullable
        @BindView(R2.id.title_gradient)
        ImageView titleGradientView;

        /**
         * May be null, so getCoverContainer can return null for layouts without this container.
         */
        @Nullable
        @BindView(R2.id.portrait_cover_container)
        FrameLayout coverContainer;

        /**
         * Disposed in onUnbindHolder each time the holder is unbound.
         */
        Disposable contentProviderDisposable;

        public ViewHolder(View view) {
            super(view);
            // Fills every @BindView field from the inflated card. It throws if a required view is
            // missing, and it leaves the two @Nullable fields null when their views are absent.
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
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public VodOrderedIconsContainer getIconContainer() {
            return orderedIconsContainer;
        }

        @Override
        public ViewGroup getDetailContainer() {
            return detailContainerView;
        }

        @Override
        public TextView getDescriptionView() {
            return descriptionView;
        }

        /**
         * Not an override, so it is reachable only through this holder type.
         */
        public TextView getPriceView() {
            return priceView;
        }

        @Override
        public ImageView getPlayButtonView() {
            return playButtonView;
        }

        public ImageView getTitleGradientView() {
            return titleGradientView;
        }

        @Override
        public ImageView getMovieCoverView() {
            return null;
        }
    }
}
