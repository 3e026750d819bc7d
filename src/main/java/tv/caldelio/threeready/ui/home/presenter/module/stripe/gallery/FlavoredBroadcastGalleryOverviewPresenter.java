/*
 * Shows a broadcast as a gallery card in a leanback row. onCreateViewHolder inflates the card and
 * applies the module colors, onBindHolder fills it, and onUnbindHolder resets the icons, clears
 * the logo and disposes pending subscriptions. A DummyBroadcast only gets a subtitle and the
 * fallback cover; a real broadcast gets its channel logo, markers and icons, info row, subtitle
 * and one More info button. The base class calls back into onParentalRatingChanged,
 * onPlaybackChanged and updateBookmark, which redraw the info row, markers or buttons. A click is
 * routed by guest status and broadcast time to a login, the player or a detail notice.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

/**
 * View presenter for displaying the available details of an broadcast in the gallery/ guide
 * On init
 * <ul>
 *     <li>Update images</li>
 *     <li>Update badge row</li>
 *     <li>Update broadcast info</li>
 * </ul>
 *
 * Asynchronously updates
 * <ul>
 *     <li>Parental rating</li>
 *     <li>Self parental status</li>
 *     <li>Buttons</li>
 * </ul>
 */
public class FlavoredBroadcastGalleryOverviewPresenter extends BaseGalleryOverviewPresenter<FlavoredBroadcastGalleryOverviewPresenter.ViewHolder, Broadcast> {
    static final String TAG = LogTag.makeTag(FlavoredBroadcastGalleryOverviewPresenter.class);

    /**
     * Binds the grid item view members.
     */
    static class ViewHolder extends BaseGalleryOverviewPresenter.ViewHolder {

        /** Disposable for storing the record status async operation */
        Disposable recStatusDisposable;
        /**
         * Disposed with the other holder subscriptions in onUnbindHolder, so a recycled card stops
         * receiving their callbacks.
         */
        Disposable addedToWorldsDisposable;
        Disposable providerDisposable;

        @BindView(R2.id.icons_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        ViewHolder(View view) {
            super(view);
            // Binding against this subclass fills both the icons container and the base holder's
            // views, because its binding calls the base binding first.
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Held on the presenter rather than the holder, so it is shared by every card; unbinding any
     * card disposes it.
     */
    Disposable metadataDisposable;
    private final TvHandler tvHandler;
    private final BroadcastPlayOptionFactory broadcastPlayOptionFactory;
    private final AccountHandler accountHandler;
    private final BucketManager bucketManager;

    /**
     * Dependencies are looked up once per presenter from the Components registry and then used by
     * every card it binds.
     */
    public FlavoredBroadcastGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);

        tvHandler = Components.get(TvHandler.class);
        broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);
        accountHandler = Components.get(AccountHandler.class);
        bucketManager = Components.get(BucketManager.class);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder() called with: parent = [" + parent + "]");
        // attachToRoot is false because the row attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_broadcast_overview_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Colors are applied once when the holder is created, not on every bind.
        setupColors(viewHolder, moduleConfig);
        return viewHolder;
    }

    @Override
    public void onBindHolder(final ViewHolder viewHolder, Broadcast broadcast) {
        // The base binding runs first; the branches below add only the broadcast-specific parts of
        // the card.
        super.onBindHolder(viewHolder, broadcast);
        Log.d(TAG, "onBindHolder() called with: holder = [" + viewHolder + "], broadcast = [" + broadcast + "]");
        // A DummyBroadcast gets no logo, markers, info row or buttons, only its description and
        // the layout's fallback cover image.
        if (broadcast instanceof DummyBroadcast) {
            updateSubtitle(viewHolder, broadcast);
            updateImage(Components.get(LayoutConfig.class).getGalleryCardFallbackImageUrl(), viewHolder);
        } else {
            updateProviderLogo(viewHolder, broadcast);
            updateMarkersRow(viewHolder, broadcast);
            updateInfoRow(viewHolder, broadcast);
            updateSubtitle(viewHolder, broadcast);
            updateButtons(viewHolder, broadcast);
        }
    }

    /**
     * With a null URL nothing is loaded, so the cover keeps whatever it showed before.
     */
    private void updateImage(String placeholderImage, ViewHolder viewHolder) {
        if (placeholderImage != null) {
            Glide.with(context)
                    .load(placeholderImage)
                    .fallback(ContextCompat.getDrawable(context, R.drawable.claro_fallback_image_landscape))
                    .centerCrop()
                    .into(viewHolder.coverImage);
        }
    }

    @Override
    public void onUnbindHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindHolder() called with: holder = [" + viewHolder + "]");
        super.onUnbindHolder(viewHolder);

        // The recording status and the container are reset so a recycled card starts hidden until
        // updateMarkersRow decides visibility again.
        if (viewHolder.broadcastOrderedIconsContainer != null) {
            viewHolder.broadcastOrderedIconsContainer.hideRecordingStatus();
            viewHolder.broadcastOrderedIconsContainer.setVisibility(View.GONE);
        }

        // Cancels any pending logo request and releases the image, so a reused view doesn't
        // briefly show the previous channel's logo.
        Glide.with(viewHolder.view).clear(viewHolder.providerLogo);

        RxUtils.disposeSilently(
                viewHolder.recStatusDisposable,
                viewHolder.addedToWorldsDisposable,
                metadataDisposable,
                viewHolder.providerDisposable);

        if (viewHolder.contentProvider != null) {
            viewHolder.contentProvider.setVisibility(View.GONE);
        }
    }

    /**
     * The info row depends on parentalControlManager.blockContent, so it is rebuilt after the base
     * class has handled the rating change.
     */
    @Override
    protected void onParentalRatingChanged(ViewHolder viewHolder, Broadcast broadcast) {
        super.onParentalRatingChanged(viewHolder, broadcast);

        // Refresh the info row.
        updateInfoRow(viewHolder, broadcast);
    }
    @Override
    protected void updateBookmark(FlavoredBroadcastGalleryOverviewPresenter.ViewHolder viewHolder, Broadcast broadcast) {
        // The old bookmark is reset first. The new one is fetched on the io scheduler and
        // delivered on the main thread. On success and on error the buttons are rebuilt, with a
        // null bookmark after an error, so the card always gets its buttons.
        viewHolder.resetBookmark();
        viewHolder.bookmarkDisposable = tvHandler.getBookmarkForBroadcast(broadcast, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                    viewHolder.bookmark = bookmark;
                    updateButtons(viewHolder, broadcast);
                }, throwable -> {
                    Log.e(TAG, "Could not get bookmark for broadcast [" + broadcast + "]", throwable);
                    viewHolder.bookmark = null;
                    updateButtons(viewHolder, broadcast);
                });
    }

    /**
     * Update the logo
     *
     * @param viewHolder The holder to update.
     * @param broadcast The current broadcast.
     */
    private void updateProviderLogo(ViewHolder viewHolder, Broadcast broadcast) {
        // The channel id is wrapped in a TvChannelReference for Glide to load. override caps the
        // decoded size at the gallery logo max width and height.
        Glide.with(context)
                .load(new TvChannelReference(broadcast.getChannelId()))
                .override(context.getResources().getDimensionPixelSize(R.dimen.gallery_logo_max_width),
                        context.getResources().getDimensionPixelSize(R.dimen.gallery_logo_max_height))
                .into(viewHolder.providerLogo);
    }

    @Override
    protected void onPlaybackChanged(ViewHolder holder, Broadcast broadcast) {
        // Only the markers row depends on playback, because the Dolby icon is shown just for the
        // broadcast that is playing.
        updateMarkersRow(holder, broadcast);
    }

    /**
     * Update the badge views.
     *
     * @param viewHolder The view holder of the card.
     * @param broadcast Holds the metadata values which should be displayed on the badge.
     */
    private void updateMarkersRow(ViewHolder viewHolder, Broadcast broadcast) {
        viewHolder.contentMarker.showMarkers(broadcast, ContentMarkers.TypeFilter.GalleryEpg);

        if (viewHolder.broadcastOrderedIconsContainer != null) {

            // The container is shown if either the parental rating or the replay icon is shown.
            // For example, a rating result of false and a replay result of true gives VISIBLE.
            boolean showParentalRating = viewHolder.broadcastOrderedIconsContainer
                    .showParentalRating(broadcast.getParentalRating(), broadcast.isSelfParental());

            boolean replayIconVisible = viewHolder.broadcastOrderedIconsContainer.showReplayIcon(broadcast);

            boolean broadcastOrderedIconsContainerVisible = showParentalRating || replayIconVisible;
            viewHolder.broadcastOrderedIconsContainer.setVisibility(broadcastOrderedIconsContainerVisible ? View.VISIBLE : View.GONE);

            // The Dolby toggle comes after the visibility decision and is not part of it, so a
            // Dolby icon alone leaves the container GONE.
            if (playbackDetailsManager.isBroadcastPlaying(broadcast)
                    && playbackDetailsManager.isDolbyAvailable()) {
                viewHolder.broadcastOrderedIconsContainer.showDolby();
            } else {
                viewHolder.broadcastOrderedIconsContainer.hideDolby();
            }
        }
    }

    /**
     * Update the broadcast details row.
     * Genre, release year and date.
     *
     * @param viewHolder The view holder of the card.
     * @param broadcast Holds the metadata values which should be displayed.
     */
    private void updateInfoRow(ViewHolder viewHolder, Broadcast broadcast) {
        // Delegates with a rating of 0.0.
        updateInfoRow(viewHolder, broadcast, 0.0);
    }

    /**
     * Update the broadcast details row.
     * Genre, release year and date.
     *
     * @param viewHolder The view holder of the card.
     * @param broadcast Holds the metadata values which should be displayed.
     * @param maxRating Not used.
     */
    private void updateInfoRow(ViewHolder viewHolder, Broadcast broadcast, double maxRating) {
        // The delimiter stays empty until the first part is appended, then becomes a bullet. For
        // example, genres [Drama, Comedy, News] with no year and a time "T" give "Drama, Comedy •
        // T".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String delimiter = "";

        // When blockContent is true the method returns without touching infoRow.
        if (!parentalControlManager.blockContent(broadcast)) {
            // Only the first two genres are joined.
            String genre = TextUtils.join(", ", broadcast.getGenres().stream().limit(2).toArray());
            if(!TextUtils.isEmpty(genre)) {
                sb.append(delimiter).append(genre);
                delimiter = " \u2022 ";
            }

            String releaseYear = broadcast.getReleaseYear();
            if (!TextUtils.isEmpty(releaseYear)) {
                sb.append(delimiter).append(releaseYear);
                delimiter = " \u2022 ";
            }

            String time = LocaleTimeUtils.getDate(broadcast, translator, Components.get(LocaleSettings.class));
            if (!TextUtils.isEmpty(time)) {
                // Time is the last part, so the delimiter needs no update here.
                sb.append(delimiter).append(time);
            }

            // The row is set and made visible only if at least one part was appended; otherwise it
            // is left untouched.
            if (!TextUtils.isEmpty(sb)) {
                viewHolder.infoRow.setText(sb);
                viewHolder.infoRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set broadcast's description or it's episode name (+ season/episode).
     * @param viewHolder Holder to update.
     * @param broadcast Broadcast to set it's description.
     */
    private void updateSubtitle(ViewHolder viewHolder, Broadcast broadcast) {
        // A dummy shows its description on up to three lines. An episode with a non-empty episode
        // title shows one line built with " - " as the separator. In every other case the subtitle
        // view is left as it is.
        if (broadcast instanceof DummyBroadcast) {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setMaxLines(3);
            viewHolder.subtitleView.setText(broadcast.getDescription());
        } else if (broadcast.isEpisode() && !TextUtils.isEmpty(broadcast.getEpisodeTitle())) {
            String titleWithSeasonEpisode = broadcast.getTitleWithSeasonEpisode(translator, broadcast.getEpisodeTitle(), " - ");
            if (!TextUtils.isEmpty(titleWithSeasonEpisode)) {
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
                viewHolder.subtitleView.setMaxLines(1);
                viewHolder.subtitleView.setText(titleWithSeasonEpisode);
            }
        }
    }

    /**
     * Update available buttons.
     *
     * @param viewHolder The view holder of the card.
     * @param broadcast The broadcast to represent in the card.
     */
    protected void updateButtons(ViewHolder viewHolder, Broadcast broadcast) {
        // The list holds a single More info action, ordered by DetailPageButtonOrder.MoreInfo,
        // whose click goes to handleCLickAction.
        List<ActionModel> options = new ArrayList<>();

        // More info
        options.add(new ButtonActionModel(
                0,
                0, translator.get("SCREEN_DETAIL_MORE_INFO_BUTTON"),
                DetailPageButtonOrder.MoreInfo,
                () -> handleCLickAction(broadcast))
        );

        // The base class turns the action models into the card's buttons.
        updateActionButtons(viewHolder, broadcast, options);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        // Tells the base class to choose card pictures with the DETAILS_MOVIE shape.
        return PictureShapeSelector.DETAILS_MOVIE;
    }

    /**
     * Handles the click of more info, each action might open a different page
     * or play content depending on the current state of the profile, broadcast state...
     *
     * @param broadcast The broadcast of which we want to see the details
     */
    private void handleCLickAction(Broadcast broadcast) {
        // Branch order matters. A dummy always gets the error dialog, a guest always gets the
        // login, and only signed-in users reach the time-based branches.
        if (broadcast instanceof DummyBroadcast) {
            AlertDialog.Builder builder = new AlertDialog.Builder();

            builder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
            builder.description(translator.get("ERR_A012_DETAIL_DISPLAY_ERROR_DESC"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            builder.addButton(0, translator.get("SETTINGS_FORGOT_PIN_OK"));

            AlertDialog dialog = builder.build();
            navigator.showDialog(dialog);
        } else if (accountHandler.isGuest()) {
            if (broadcast.isNow() || (broadcast.isPast() && broadcast.canReplay())) {
                // For a guest, a live or replayable broadcast stores its channel id, and a future
                // or non-replayable one stores the broadcast itself, in the bucket under separate
                // keys before the login dialog opens.
                bucketManager.addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", broadcast.getChannelId());
            }

            if (broadcast.isFuture() || (broadcast.isPast() && !broadcast.canReplay())) {
                bucketManager.addItemToBucket("KEY_FTL_SHOW_BROADCAST_DETAIL", broadcast);
            }

            // Finishing the login dialog starts the first-time login flow.
            navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
        } else if (broadcast.isNow()) {
            // Live opens the LIVE player and a replayable past broadcast opens REPLAY. A future or
            // non-replayable past broadcast opens the detail page with the matching notice. If
            // none of the time checks hold, the click does nothing.
            showPlayer(PlayOption.Type.LIVE, broadcast);
        } else if (broadcast.isPast() && broadcast.canReplay()) {
            showPlayer(PlayOption.Type.REPLAY, broadcast);
        } else if (broadcast.isFuture()) {
            navigator.showBroadcastDetail(translator.get("NOTIFICATION_PROGRAM_NOT_TUNED_TITLE"),
                    translator.get("NOTIFICATION_FUTURE_PROGRAM_TEXT"), broadcast);
        } else if (broadcast.isPast() && !broadcast.canReplay()) {
            navigator.showBroadcastDetail(translator.get("NOTIFICATION_PROGRAM_NOT_TUNED_TITLE"),
                    translator.get("NOTIFICATION_PAST_PROGRAM_TEXT"), broadcast);
        }
    }

    /**
     * Show the player with the given options
     *
     * @param type The type of play option
     * @param broadcast The broadcast for which we want to open the player.
     */
    private void showPlayer(PlayOption.Type type, Broadcast broadcast) {
        PlayOption playOption = new BroadcastPlayOption(type, broadcast);
        // For restricted content the player opens only from the callback of the parental control
        // unblock dialog.
        if (parentalControlManager.isRestricted(broadcast)) {
            navigator.showParentalControlUnblockDialog(pin -> navigator.showMiniEpgAtPlayerStartup(playOption));
        } else {
            navigator.showMiniEpgAtPlayerStartup(playOption);
        }
    }
}
