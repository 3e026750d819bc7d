/*
 * Presents purchased titles as portrait cards on top of BaseContentCardPresenter.
 * onCreateViewHolder inflates the card and applies placeholder colours from LayoutConfig, and
 * onBindHolder adds the short description after the base bind. The class overrides the base
 * class's hooks for bookmarks, the info row, content markers and cover size. A click is offered to
 * the base class first, then to the parental-control check, and only then leads to series or movie
 * details. Focus and default states pass ExpandRunnable or CollapseRunnable to the base expand and
 * collapse. onUnbindHolder hides the icons and cancels pending animation for the holder.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.data.vod.model.PurchasedTitle;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class PurchasedTitlePortraitCardPresenter extends BaseContentCardPresenter<PurchasedTitlePortraitCardPresenter.ViewHolder, PurchasedTitle> {

    private static final String TAG = LogTag.makeTag(PurchasedTitlePortraitCardPresenter.class);

    /**
     * Fetched from Components once per presenter and used only for the bookmark lookup in
     * updateBookmark.
     */
    private final VodHandler vodHandler = Components.get(VodHandler.class);

    public PurchasedTitlePortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vod_a2_portrait_card, parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder holder = new ViewHolder(view);
        // Colours are applied once per created holder rather than on every bind, so recycled
        // holders keep them. The title gets the solid placeholder colour, while detail and
        // description get the transparent variant.
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.descriptionView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.cardBackground.setBackgroundColor(layoutConfig.getPlaceHolderColor());

        return holder;
    }

    @Override
    public void onBindHolder(ModuleConfig module, ViewHolder holder, PurchasedTitle purchase) {
        // The base bind runs first, and the description is filled in afterwards.
        super.onBindHolder(module, holder, purchase);
        updateDescription(holder, purchase);
    }

    @Override
    public boolean onClicked(ModuleConfig module, ViewHolder holder, PurchasedTitle purchase) {
        // Base handling wins, and when it consumes the click no parental check or navigation
        // happens.
        if (super.onClicked(module, holder, purchase)) {
            return true;
        }
        // A blocked title opens the unblock dialog instead of details, and the click is reported
        // as consumed.
        if (parentalControlManager.blockContent(purchase)) {
            navigator.showParentalControlUnblockDialog();
            return true;
        }
        // Episodes lead to their series page by series id, and every other title to movie details
        // by its own id.
        if (purchase.isEpisode()) {
            navigator.showVodSeriesDetails(purchase.getSeriesId());
        } else {
            navigator.showVodMovieDetails(purchase.getId());
        }
        // The result is false even after navigating. Only base handling or a parental block return
        // true.
        return false;
    }

    @Override
    protected void updateBookmark(ViewHolder holder, PurchasedTitle purchase) {
        holder.resetBookmark();

        // Get bookmark state for purchase.
        if (System.currentTimeMillis() < purchase.getEntitlementEnd()) {
            // The bookmark is requested only while the entitlement end is still ahead of the
            // current time in milliseconds, so expired purchases keep the state left by
            // resetBookmark. The lookup runs on the io scheduler and the result is delivered on
            // the main thread. The disposable is kept on the holder so the request can be disposed
            // there.
            holder.bookmarkDisposable = vodHandler.getBookmarkForVod(purchase)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bookmark -> displayProgressIndicator(holder, bookmark),
                            throwable -> {
                                // A failed lookup is logged and then treated like having no
                                // bookmark, by passing null to displayProgressIndicator.
                                Log.e(TAG, "Couldn't get bookmark for vod [" + purchase + "]", throwable);
                                displayProgressIndicator(holder, null);
                            });
        }
    }

    @Override
    protected int getCoverHeight(PurchasedTitle purchasedTitle) {
        // The cover always has the size of the whole card, and neither value depends on the title
        // passed in.
        return getCardHeight(purchasedTitle);
    }

    @Override
    protected int getCoverWidth(PurchasedTitle purchasedTitle) {
        return getCardWidth(purchasedTitle);
    }

    public int getCardWidth(PurchasedTitle purchasedTitle) {
        // getDimensionPixelOffset truncates the dimension to whole pixels, and the title argument
        // is ignored.
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_width);
    }

    public int getCardHeight(PurchasedTitle purchasedTitle) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_height);
    }

    @Override
    protected void updateInfoRow(ViewHolder viewHolder, PurchasedTitle item) {
        // Blocked titles hide the info row entirely and skip building any text.
        if (parentalControlManager.blockContent(item)) {
            viewHolder.getInfoTextView().setVisibility(View.GONE);
            return;
        }

        // Builds "countries year genre duration" from whichever parts are non-empty. For example,
        // countries [DE, AT], year 2019, genres [Drama, Crime] and duration "1h 50m" give "DE, AT
        // 2019   Drama   1h 50m". A single space follows the countries and three spaces follow the
        // year or genre. The divider starts empty, so the first part present never has a leading
        // gap.
        StringBuilder builder = new StringBuilder();

        String divider = "";
        String productionCountries = TextUtils.join(", ", item.getProductionCountries());
        if (!TextUtils.isEmpty(productionCountries)) {
            builder.append(productionCountries);
            divider = " ";
        }

        String year = item.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            builder.append(divider).append(year);
            divider = "   ";
        }

        // limit(1) keeps only the first genre, and an empty genre list yields an empty string that
        // is skipped.
        String genres = TextUtils.join(", ", item.getGenres().stream().limit(1).toArray());
        if (!TextUtils.isEmpty(genres)) {
            builder.append(divider).append(genres);
            divider = "   ";
        }

        // Duration text comes from LocaleTimeUtils using the translator, and an empty result adds
        // nothing.
        String duration = LocaleTimeUtils.getDuration(item.getDuration(), translator);
        if (!TextUtils.isEmpty(duration)) {
            builder.append(divider).append(duration);
        }

        // When the holder has no info view, the built text is dropped.
        if (viewHolder.getInfoTextView() != null) {
            viewHolder.getInfoTextView().setVisibility(View.VISIBLE);
            viewHolder.getInfoTextView().setText(builder.toString());
        }
    }

    @Override
    protected void updateContentMarkers(ViewHolder viewHolder, PurchasedTitle item) {
        // Only markers meant for cards are shown.
        viewHolder.getContentMarkerView().showMarkers(item, ContentMarkers.TypeFilter.Cards);
    }

    @Override
    public void onUnbindHolder(ModuleConfig module, ViewHolder holder) {
        super.onUnbindHolder(module, holder);

        // The icon container is tolerated as null, and its icons are hidden so a recycled card
        // starts without them.
        if (holder.getIconContainer() != null) {
            holder.getIconContainer().hideAll();
        }

        // Cancels any expand or collapse runnable still queued for this holder, so it does not run
        // after the holder is unbound.
        cancelAnimationRunnable(holder);
    }

    @Override
    protected UILog.ItemCategory getItemCategory(ViewHolder holder, PurchasedTitle item) {
        // Every purchased title is logged as MOVIE, episodes included.
        return UILog.ItemCategory.MOVIE;
    }

    private void updateDescription(ViewHolder viewHolder, PurchasedTitle itemDetails) {
        if (viewHolder.getDescriptionView() != null) {
            viewHolder.getDescriptionView().setText(itemDetails.getShortDescription());
        }
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    @Override
    public void onFocusedState(ModuleConfig module, ViewHolder holder, PurchasedTitle itemDetails) {
        super.onFocusedState(module, holder, itemDetails);
        // A new ExpandRunnable is created on every focus and handed to the base expand.
        expand(holder, new PurchasedTitlePortraitCardPresenter.ExpandRunnable(holder));
    }

    @Override
    public void onDefaultState(ModuleConfig module, ViewHolder holder, PurchasedTitle itemDetails) {
        super.onDefaultState(module, holder, itemDetails);
        // Mirrors focus: a new CollapseRunnable is created and handed to the base collapse.
        collapse(holder, new PurchasedTitlePortraitCardPresenter.CollapseRunnable(holder));
    }

    @Override
    protected long getAnimationDuration() {
        // A fixed value of 2000 that the base class reads as its animation duration.
        return 2000;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // A fixed cap of 50 that the base class reads through getMaxRecyclerViewCount.
        return 50;
    }

    /**
     * Holds the card's views, which ButterKnife binds from the layout. The getters expose these
     * views to the base class under generic roles; for example, the info row is detailView and the
     * cover container may be null.
     */
    public static class ViewHolder extends BaseContentCardPresenter.ViewHolder {
        @BindView(R.id.portrait_card_cover)
        ImageView coverView;
        @BindView(R.id.portrait_card_content_marker)
        ContentMarkerView markerView;
        @BindView(R.id.portrait_card_icon_container)
        VodOrderedIconsContainer orderedIconsContainer;
        @BindView(R.id.portrait_card_title)
        FontTextView titleView;
        @BindView(R.id.portrait_card_description)
        FontTextView descriptionView;
        @BindView(R.id.portrait_card_detail)
        FontTextView detailView;
        @BindView(R.id.portrait_card_detail_container)
        ViewGroup detailContainerView;
        @BindView(R.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;
        @BindView(R.id.portrait_card_background)
        View cardBackground;
        @BindView(R.id.portrait_cover_container)
        FrameLayout coverContainer;

        public ViewHolder(View view) {
            super(view);
            // Binding runs in the constructor, so the fields are set before onCreateViewHolder
            // colours titleView and the other views.
            ButterKnife.bind(this, view);
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public TextView getInfoTextView() {
            // The base class's info row maps to the detail view, so updateInfoRow writes into
            // detailView.
            return detailView;
        }

        public ContentMarkerView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public FrameLayout getCoverContainer() {
            // Null when the layout has no portrait_cover_container, because that binding is
            // optional.
            return coverContainer;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public ImageView getMovieCoverView() {
            // This card has no separate movie cover, so callers always receive null.
            return null;
        }

        public VodOrderedIconsContainer getIconContainer() {
            return this.orderedIconsContainer;
        }

        public ViewGroup getDetailContainer() {
            return detailContainerView;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }
    }

    /**
     * Collapses the card by hiding the detail container, if one exists, and clearing the hovered
     * state.
     */
    private static class CollapseRunnable extends BaseCardAnimationRunnable<PurchasedTitlePortraitCardPresenter.ViewHolder> {

        private CollapseRunnable(PurchasedTitlePortraitCardPresenter.ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                viewHolder.getDetailContainer().setVisibility(View.GONE);
            }
            viewHolder.view.setHovered(false);
        }
    }

    /**
     * Expands the card by animating the detail container into view, if one exists, and setting the
     * hovered state.
     */
    private static class ExpandRunnable extends BaseCardAnimationRunnable<PurchasedTitlePortraitCardPresenter.ViewHolder> {

        private ExpandRunnable(PurchasedTitlePortraitCardPresenter.ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                // The expand animation is started on the container and then the container is made
                // visible.
                viewHolder.getDetailContainer().startAnimation(AnimationUtils.loadAnimation(viewHolder.view.getContext(), R.anim.portrait_card_expand_animation));
                viewHolder.getDetailContainer().setVisibility(View.VISIBLE);
            }
            viewHolder.view.setHovered(true);
        }
    }
}
