/*
 * Renders a leanback card for a channel, where the pair holds the current broadcast (first) and
 * the following one (second, which may be null). onCreateViewHolder inflates and colours the
 * layout. onBindHolder fills the cover, logo, titles, markers and progress, and starts a
 * recording-status subscription that onUnbindHolder disposes, along with clearing the image loads.
 * Focus and default states show or hide the next row, icons, play button and Dolby icon. A click
 * sends guests to login and blocked content to an unblock dialog; otherwise it tunes the channel
 * and opens the EPG. Playback and parental-rating changes redraw only the parts that depend on
 * them.
 */
package tv.caldelio.threeready.ui.tv.presenter.nownext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.time.format.DateTimeFormatter;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.LiveBookmark;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Leanback presenter for a card showing the current and the next broadcast of a channel.
 */
public class TvNowNextA1CardPresenter extends BaseModularCardPresenter<TvNowNextA1CardPresenter.ViewHolder, Pair<Broadcast, Broadcast>> {
    private static final String TAG = LogTag.makeTag(TvNowNextA1CardPresenter.class);

    /**
     * A 24-hour pattern, so a broadcast starting at 9:05 pm is shown as "21:05".
     */
    private final DateTimeFormatter mTimeFormat = DateTimeFormatter.ofPattern("HH:mm", FlavoredLocaleUtils.getApplicationLocale());

    /**
     * These collaborators are resolved through Components once, when the presenter is constructed,
     * and are shared by every holder it binds.
     */
    private final Navigator navigator = Components.get(Navigator.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final BucketManager bucketManager = Components.get(BucketManager.class);

    public TvNowNextA1CardPresenter(Context context) {
        super(context);
    }

    /**
     * Creates a view holder for view type.
     *
     * @param parent The parent for the created view.
     * @return A new view holder instance.
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Text colours come from the layout config each time a holder is created, so holders built
        // later pick up the config current at that time.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        View view = LayoutInflater.from(context).inflate(R.layout.tv_now_next_a1_card, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.mNowNextBackground.setBackgroundColor(Color.TRANSPARENT);

        holder.mNowProgramStartTimeView.setTextColor(layoutConfig.getFontColor());
        holder.mNowProgramTitleView.setTextColor(layoutConfig.getFontColor());

        // The next row uses the config's transparent font colour while the now row uses the plain
        // font colour, which sets the two rows apart.
        holder.mNextProgramStartTimeView.setTextColor(layoutConfig.getTransparentFontColor());
        holder.mNextProgramTitleView.setTextColor(layoutConfig.getTransparentFontColor());

        return holder;
    }

    /**
     * Set up the given view holder for the given item.
     *
     * @param holder The item view holder.
     * @param item The item to be bind to the ViewHolder.
     */
    @Override
    public void onBindHolder(ModuleConfig root, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onBindHolder(root, holder, item);

        // The alignment offset comes from a dimension resource and is reapplied on every bind,
        // because holders are recycled between items.
        setAlignmentOffset(holder, context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_offset));

        // All of these read item.first without a null check, so binding expects the current
        // broadcast to be present.
        updateCoverImage(holder, item);
        updateChannelLogo(holder, item);
        updateTile(holder, item);
        updateContentMarkers(holder, item);

        holder.mIconContainerView.showReplayIcon(item.first);
        // The progress bar gets the current broadcast's start and end as its span.
        holder.mLiveProgressBarView.setProgressData(new LiveBookmark(item.first.getStart(), item.first.getEnd()));

        // The subscription is kept on the holder so that onUnbindHolder can dispose it before the
        // holder is reused for another item.
        invalidateRecordingStatus(holder, item);
    }

    /**
     * Clean up a bind holder when the item is no longer visible on the screen.
     *
     * @param root   Config which is used to display the card.
     */
    @Override
    public void onUnbindHolder(ModuleConfig root, ViewHolder holder) {
        super.onUnbindHolder(root, holder);

        // Disposing stops a status lookup from the previous item from writing its result into the
        // recycled icon container.
        RxUtils.disposeSilently(holder.mRecStatusDisposable, holder.providersDisposable);
        // Clearing cancels any pending loads, so a late image cannot land in a holder that now
        // shows a different item.
        Glide.with(context).clear(holder.mCoverView);
        Glide.with(context).clear(holder.mSmallLogoView);

        // Both views stay hidden until updateChannelLogo's load succeeds on the next bind.
        holder.mSmallLogoView.setVisibility(View.GONE);
        holder.mLogoGradient.setVisibility(View.GONE);
        if (holder.contentProviderView != null) {
            holder.contentProviderView.setVisibility(View.GONE);
        }
    }

    /**
     * Invoke when the card is in focused state
     *
     * @param holder   View holder which is used to display the card.
     * @param item     Module item which is displayed on the card.
     */
    @Override
    public void onFocusedState(ModuleConfig root, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onFocusedState(root, holder, item);

        // The icon row appears on focus only when the current broadcast has a title.
        if (!TextUtils.isEmpty(item.first.getTitle())) {
            holder.mIconContainerView.setVisibility(View.VISIBLE);
        }

        // Next-row views are made visible on focus; the start time only when a next title exists.
        if (item.second != null && !TextUtils.isEmpty(item.second.getTitle())) {
            holder.mNextProgramStartTimeView.setVisibility(View.VISIBLE);
        }
        // The next title is shown even when there is no next broadcast, because updateTile has
        // already filled it with the "not available" text.
        holder.mNextProgramTitleView.setVisibility(View.VISIBLE);

        // Passing true lets the Dolby icon appear if the other conditions hold.
        invalidateDolbyLogo(holder.mIconContainerView, item.first, true);
        holder.mPlayButtonView.setVisibility(View.VISIBLE);

        applyFocusedState(holder.cardContainer);
    }

    /**
     * Invoke when the card is in unfocused state
     *
     * @param holder   View holder which is used to display the card.
     * @param item     Module item which is displayed on the card.
     */
    @Override
    public void onDefaultState(ModuleConfig root, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onDefaultState(root, holder, item);

        holder.mIconContainerView.setVisibility(View.GONE);

        // The cast requires the title's parent to be a RelativeLayout; the end margin is reset
        // from the dimension resource on every unfocus.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mNowProgramTitleView.getLayoutParams();
        layoutParams.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_margin));
        holder.mNowProgramTitleView.setLayoutParams(layoutParams);

        // INVISIBLE keeps the next row's space, so the card's layout does not shift when focus
        // moves on and off.
        holder.mNextProgramStartTimeView.setVisibility(View.INVISIBLE);
        holder.mNextProgramTitleView.setVisibility(View.INVISIBLE);

        invalidateDolbyLogo(holder.mIconContainerView, item.first, false);
        holder.mPlayButtonView.setVisibility(View.GONE);

        applyUnfocusedState(holder.cardContainer);
    }

    /**
     * Clears any earlier logo load, then loads the channel looked up in the memory cache into a
     * custom target. The load is sized to the logo dimensions and skips the fade transition.
     * Success shows the logo together with its gradient, and failure hides both.
     */
    protected void updateChannelLogo(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        Glide.with(context).clear(holder.mSmallLogoView);

        ((RequestBuilder)
                Glide.with(context)
                    .load(tvHandler.getChannelFromMemoryCache(item.first.getChannelId()))
                    .override(
                            context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_channel_logo_width),
                            context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_channel_logo_height))
                   .transition(new DrawableTransitionOptions().dontTransition()))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        holder.mSmallLogoView.setVisibility(View.VISIBLE);
                        holder.mSmallLogoView.setImageDrawable(drawable);

                        holder.mLogoGradient.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The superclass handler runs before the views are hidden.
                        super.onLoadFailed(errorDrawable);

                        holder.mSmallLogoView.setVisibility(View.GONE);
                        holder.mLogoGradient.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Chooses the locked landscape drawable when parental control blocks the broadcast, and its
     * landscape image URL otherwise. The same placeholder drawable is used while loading, for a
     * null model and on error. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The
     * decode is sized to the cover dimensions and centre-cropped.
     */
    protected void updateCoverImage(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        int height = context.getResources().getDimensionPixelSize(R.dimen.tv_now_next_a1_cover_height);
        int width = context.getResources().getDimensionPixelSize(R.dimen.tv_now_next_a1_cover_width);

        // Cancels the previous cover request before starting a new one for this item.
        Glide.with(context).clear(holder.mCoverView);

        Glide.with(context)
                .load(parentalControlManager.blockContent(item.first) ? R.drawable.locked_cover_landscape : item.first.getImageUrl(Alignment.LANDSCAPE))
                .placeholder(holder.getPlaceHolderLandscapeDrawable())
                .fallback(holder.getPlaceHolderLandscapeDrawable())
                .error(holder.getPlaceHolderLandscapeDrawable())
                .format(DecodeFormat.PREFER_RGB_565)
                .override(width, height)
                .optionalCenterCrop()
                .into(holder.mCoverView);
    }

    /**
     * Fills both rows. A row with a non-empty title shows its start time and built title; a
     * missing or untitled broadcast hides the time and shows the translated "not available" text.
     * For example, a current broadcast titled "News" starting at 18:00 gives "18:00" and "News",
     * subject to buildTitle.
     */
    protected void updateTile(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mNextProgramTitleView.getLayoutParams();
        if (!TextUtils.isEmpty(item.first.getTitle())) {
            holder.mNowProgramStartTimeView.setVisibility(View.VISIBLE);
            holder.mNowProgramStartTimeView.setText(TimeUtils.getTimeFormat(mTimeFormat, item.first.getStart()));
            holder.mNowProgramTitleView.setText(buildTitle(item.first));
        } else {
            holder.mNowProgramStartTimeView.setVisibility(View.GONE);
            holder.mNowProgramTitleView.setText(translator.get("MODULE_STRIPE_NOW_NEXT_NA"));
            // Either row lacking a title sets the next title's left margin to 0 on the shared
            // params object; the code does not set it back when a title is present.
            layoutParams.leftMargin = 0;
        }

        // item.second can be null, and that is treated the same as an empty title.
        if (item.second != null && !TextUtils.isEmpty(item.second.getTitle())) {
            holder.mNextProgramStartTimeView.setVisibility(View.VISIBLE);
            holder.mNextProgramStartTimeView.setText(TimeUtils.getTimeFormat(mTimeFormat, item.second.getStart()));
            holder.mNextProgramTitleView.setText(buildTitle(item.second));
        } else {
            holder.mNextProgramStartTimeView.setVisibility(View.GONE);
            holder.mNextProgramTitleView.setText(translator.get("MODULE_STRIPE_NOW_NEXT_NA"));
            layoutParams.leftMargin = 0;
        }
    }

    /**
     * A blocked broadcast gets the translated "content locked" text; otherwise its episode title
     * with season and episode, joined by a single space.
     */
    private String buildTitle(Broadcast broadcast) {
        return parentalControlManager.blockContent(broadcast) ?
                translator.get("CARDS_TITLE_CONTENT_LOCKED")
                : broadcast.getEpisodeTitleWithSeasonEpisode(translator, " ");
    }

    /**
     * Shows Dolby only when all three hold: the card is focused, this broadcast's channel is
     * playing live, and Dolby is available. Any other case, including every unfocused call, hides
     * it.
     */
    private void invalidateDolbyLogo(BroadcastOrderedIconsContainer iconContainer, Broadcast broadcast, boolean focused) {
        if (focused && playbackDetailsManager.isLiveChannelPlaying(broadcast.getChannelId()) &&
                playbackDetailsManager.isDolbyAvailable()) {
            iconContainer.showDolby();
        } else {
            iconContainer.hideDolby();
        }
    }

    /**
     * The status lookup runs on PvrHandler's status scheduler and is delivered on the main thread,
     * because the callbacks update views. On error it logs and hides the recording icon.
     */
    private void invalidateRecordingStatus(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        holder.mRecStatusDisposable = pvrHandler.getRecordingStatus(item.first)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        status -> holder.mIconContainerView.showRecordingStatus(status),
                        throwable -> {
                            Log.e(TAG, "Couldn't get the recording status.", throwable);
                            holder.mIconContainerView.hideRecordingStatus();
                        });
    }

    @Override
    public void onPlaybackChanged(ViewHolder holder, Pair<Broadcast, Broadcast> data) {
        // Only the markers and the Dolby icon depend on playback, so only these are refreshed; the
        // Dolby state follows the card view's current focus.
        super.onPlaybackChanged(holder, data);

        updateContentMarkers(holder, data);

        invalidateDolbyLogo(holder.mIconContainerView, data.first, holder.view.isFocused());
    }

    protected void updateContentMarkers(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // Markers are taken from the current broadcast only, filtered for cards.
        holder.markerView.showMarkers(item.first, ContentMarkers.TypeFilter.Cards, true);
    }

    @Override
    public boolean onClicked(ModuleConfig root, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // The superclass gets the first chance to handle the click; if it does, nothing below
        // runs.
        if (super.onClicked(root, holder, item)) {
            return true;
        }

        // A guest's click stores the channel id under the subscription key in the bucket, then
        // opens the login dialog with the first-time login flow as its callback.
        if (accountHandler.isGuest()) {
            Log.d(TAG, "Adding item to bucket, KEY_SUBSCRIPTION_CHANNEL_ID["+ item.first.getChannelId() +"]");

            bucketManager.addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", item.first.getChannelId());
            navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
            return true;
        }

        // Blocked content opens the unblock dialog instead of tuning.
        if (parentalControlManager.blockContent(item.first)) {
            navigator.showParentalControlUnblockDialog();
            return true;
        }

        // Tunes the current broadcast's channel as a card-triggered live start.
        playbackDetailsManager.startChannel(PlaybackEventAction.CARD, item.first.getChannelId(), true, RestartMode.LiveChannel);

        // The channel's start is on its way: hiding the page must not retune the last channel.
        navigator.hideContentOverlay(true);
        navigator.showEpgForPlayback();
        // Unlike the other branches, a click that starts playback returns false.
        return false;
    }

    @Override
    protected void onParentalRatingChanged(ViewHolder holder, Pair<Broadcast, Broadcast> data) {
        super.onParentalRatingChanged(holder, data);

        // Both the title and the cover depend on parental control, so a rating change redraws
        // both.
        updateTile(holder, data);
        updateCoverImage(holder, data);
    }

    @Override
    public boolean onKeyEvent(ModuleConfig root, ViewHolder holder, Pair<Broadcast, Broadcast> data, KeyEvent event) {
        // Acting only on ACTION_UP makes one press of the record key trigger one action. The
        // action is given the recording status currently shown in the icon container, and the
        // event is consumed; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            recordingActionHelper.handleRecKeyAction(data.first, holder.mIconContainerView.getRecordingStatus());
            return true;
        }

        return super.onKeyEvent(root, holder, data, event);
    }

    @Override
    protected String getItemId(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // The id and name used for logging come from the current broadcast.
        return item.first.getId();
    }

    @Override
    protected String getItemName(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        return item.first.getTitle();
    }

    @Override
    protected UILog.ItemCategory getItemCategory(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        return UILog.ItemCategory.EVENT;
    }

    @Override
    public long getStableId(Pair<Broadcast, Broadcast> pair) {
        // The id is derived whenever the now broadcast is present; it changes whenever either
        // broadcast id changes (hash collisions aside). A missing next broadcast hashes as null.
        if (pair.first != null) {
            return Objects.hash(pair.first.getId(), pair.second != null ? pair.second.getId() : null);
        }

        // -1 stands in when there is no current broadcast to derive an id from.
        return -1;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Caps the recycled view pool for this card type at 10 holders.
        return 10;
    }

    /**
     * Holds the card's bound views plus the disposables for work started on bind, which are
     * released on unbind.
     */
    static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.tv_now_next_a1_card_container)
        FrameLayout cardContainer;

        @BindView(R.id.now_next_background)
        View mNowNextBackground;

        @BindView(R.id.now_next_cover)
        ImageView mCoverView;

        @BindView(R.id.now_next_channel_logo_gradient)
        ImageView mLogoGradient;

        @BindView(R.id.now_next_small_channel_logo)
        ImageView mSmallLogoView;

        @BindView(R.id.now_next_play_button_view)
        View mPlayButtonView;

        @BindView(R.id.tv_now_next_a1_card_progress_bar)
        ProgressIndicatorView mLiveProgressBarView;

        @BindView(R.id.now_program_start_time)
        FontTextView mNowProgramStartTimeView;

        @BindView(R.id.now_program_title)
        TextView mNowProgramTitleView;

        @BindView(R.id.icon_container)
        BroadcastOrderedIconsContainer mIconContainerView;

        @BindView(R.id.next_program_start_time)
        FontTextView mNextProgramStartTimeView;

        @BindView(R.id.next_program_title)
        FontTextView mNextProgramTitleView;

        @BindView(R.id.tv_now_next_a1_card_marker)
        ContentMarkerView markerView;

        @BindView(R.id.tv_now_next_a1_card_content_provider)
        ContentProviderView contentProviderView;

        /**
         * Assigned in invalidateRecordingStatus and disposed in onUnbindHolder.
         */
        private Disposable mRecStatusDisposable;
        private Disposable providersDisposable;

        public ViewHolder(View view) {
            super(view);

            // Binding fills every @BindView field from the view; the presenter uses them right
            // after construction in onCreateViewHolder, so this must run in the constructor.
            ButterKnife.bind(this, view);
        }

    }
}
