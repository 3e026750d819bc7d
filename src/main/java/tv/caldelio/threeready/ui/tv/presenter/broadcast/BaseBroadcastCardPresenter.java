/*
 * Shared card presenter for broadcast items. Binding runs the base binding, then loads the channel
 * logo through Glide from the channel memory cache and refreshes the parental, recording and
 * replay icons. Recording status and bookmark are fetched with Rx on the io scheduler and
 * delivered on the main thread, and their Disposables are kept on the holder. Unbinding hides the
 * icons, clears the Glide request and disposes the recording and providers subscriptions. Clicks
 * go, in order, to the base handler, the parental unblock dialog, live playback or login, and
 * finally a series recording or broadcast detail page.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

abstract class BaseBroadcastCardPresenter<THolder extends BaseBroadcastCardPresenter.ViewHolder, TItem extends Broadcast>
        extends BaseContentCardPresenter<THolder, TItem> {
    private static final String TAG = LogTag.makeTag(BaseBroadcastCardPresenter.class);

    /**
     * These services are looked up once, when the presenter is constructed.
     */
    protected final TvHandler tvHandler = Components.get(TvHandler.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final LocaleSettings localeSettings = Components.get(LocaleSettings.class);
    protected final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);

    BaseBroadcastCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, THolder holder, TItem item) {
        // The base binding runs first; the logo and the indicators are then layered on top of it.
        super.onBindHolder(moduleConfig, holder, item);
        updateChannelLogo(holder, item);
        updateIndicators(holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder holder) {
        super.onUnbindHolder(moduleConfig, holder);

        // Some holders have no icon container, so every icon call in this class is guarded by a
        // null check.
        if (holder.getIconContainer() != null) {
            holder.getIconContainer().hideAll();
        }

        // Clearing the Glide request stops an earlier load from landing in a view that has been
        // reused for another item.
        Glide.with(context).clear(holder.getChannelLogoView());
        RxUtils.disposeSilently(holder.recStatusDisposable, holder.providersDisposable);
    }

    /**
     * Only the in-memory channel cache is consulted. When the channel is not cached, the logo view
     * is left untouched and no request is made.
     */
    private void updateChannelLogo(THolder holder, TItem item) {
        // Retrieve the channel from cache.
        TvChannel channel = tvHandler.getChannelFromMemoryCache(item.getChannelId());
        if (channel == null) {
            return;
        }

        // Any earlier request on the view is cleared before a new one starts.
        Glide.with(context).clear(holder.getChannelLogoView());
        // The logo is sized to the channel logo dimension resources and shown without a
        // cross-fade. The listener toggles the gradient according to whether the load succeeds.
        Glide.with(context).load(channel.getLogoUrl())
                .override(
                        context.getResources().getDimensionPixelOffset(R.dimen.base_channel_logo_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.base_channel_logo_height)
                )
                .listener(new ChannelLogoListener(holder))
                .transition(new DrawableTransitionOptions().dontTransition())
                .into(holder.getChannelLogoView());
    }

    @Override
    protected void updateInfoRow(THolder holder, TItem item) {
        // The date is computed even when the holder has no info view; it is only applied when the
        // view exists.
        String date = LocaleTimeUtils.getDate(item, translator, localeSettings);
        if (holder.getInfoTextView() != null) {
            holder.getInfoTextView().setText(date);
        }
    }

    @Override
    protected void updateContentMarkers(THolder holder, TItem item) {
        holder.getContentMarkerView().showMarkers(item, ContentMarkers.TypeFilter.Cards);
    }

    @Override
    protected void updateBookmark(THolder holder, TItem item) {
        // Remove any previous state.
        holder.resetBookmark();

        // The bookmark is loaded on the io scheduler and handled on the main thread. On failure
        // the error is logged and the indicator is drawn with a null bookmark.
        holder.bookmarkDisposable = tvHandler.getBookmarkForBroadcast(item, holder.isFromContinueWatching)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> displayProgressIndicator(holder, bookmark),
                        throwable -> {
                            Log.e(TAG, "Could not get bookmark for broadcast [" + item + "]", throwable);
                            displayProgressIndicator(holder, null);
                        });
    }
    @Override
    public boolean onClicked(ModuleConfig moduleConfig, THolder holder, TItem item) {
        // A true result from the base means it fully handled the click, and no further navigation
        // happens.
        if (super.onClicked(moduleConfig, holder, item)) {
            return true;
        }

        // Blocked content opens the unblock dialog instead of any playback or detail page.
        if (parentalControlManager.blockContent(item)) {
            navigator.showParentalControlUnblockDialog();
            return true;
        }

        // The status is whatever updateRecordingIcon last pushed into the container; it stays null
        // when the holder has no container.
        RecordingStatus status = null;
        if (holder.getIconContainer() != null) {
            status = holder.getIconContainer().getRecordingStatus();
        }

        // Start overlay playback if possible.
        if (item.isNow()) {
            if (accountHandler.isGuest()) {
                BucketManager.getInstance().addItemToBucket("KEY_FTL_START_CHANNEL_PLAYBACK", item.getChannelId());
                navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
                return true;
            }

            TvChannel channel = tvHandler.getChannelFromMemoryCache(item.getChannelId());
            if (channel != null) {
                navigator.showMiniEpgAtPlayerStartup(PlaybackEventAction.CARD,
                        channel.getId(), channel.isFavorite());
                return true;
            }
        }

        // Opens the series recording page only when a recording exists and its series status is
        // SCHEDULED. The page is told whether the item itself is a Recording.
        if (status != null && status.getRecording() != null
                && status.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            navigator.showSeriesRecordingDetailPage(status.getRecording(), item instanceof Recording,
                    holder.isFromContinueWatching);
        } else {
            // Open the details page if no playback can be started.
            navigator.showBroadcastDetails(item, holder.isFromContinueWatching);
        }

        // Both detail-page paths return false, unlike the earlier branches that return true.
        return false;
    }

    @Override
    public boolean onKeyEvent(ModuleConfig moduleConfig, THolder holder, TItem item, KeyEvent event) {
        // Handle the record button
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (holder.getIconContainer() != null) {
                recordingActionHelper.handleRecKeyAction(item, holder.getIconContainer().getRecordingStatus());
            }
            return true;
        }

        return super.onKeyEvent(moduleConfig, holder, item, event);
    }

    /**
     * Update broadcast indicators:
     *      - blocked content
     *      - display recording status
     *      - display live or replay playback
     *
     * @param holder Current view holder to update it's value.
     * @param item Item to be displayed.
     */
    protected void updateIndicators(THolder holder, TItem item) {
        // All three indicator updates are skipped when the holder has no icon container.
        if (holder.getIconContainer() != null) {
            updateParentalRatingIcon(holder, item);
            updateRecordingIcon(holder, item);
            updateReplayIcon(holder, item);
        }
    }

    /**
     * Update the replay indicator icon.
     *
     * @param holder Current view holder to update it's value.
     * @param item   Item to be displayed.
     */
    protected void updateReplayIcon(THolder holder, TItem item) {
        if (holder.getIconContainer() != null) {
            holder.getIconContainer().showReplayIcon(item);
        }
    }

    /**
     * Update recording icon depending on the broadcast recording status.
     *
     * @param holder Current view holder to update it's value.
     * @param item Item to be displayed.
     */
    protected void updateRecordingIcon(THolder holder, TItem item) {
        if (holder.getIconContainer() != null) {
            // The subscription is stored on the holder so that onUnbindHolder can dispose it. On
            // error the recording indicator is hidden rather than left stale.
            holder.recStatusDisposable = pvrHandler.getRecordingStatus(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> holder.getIconContainer().showRecordingStatus(status),
                            throwable -> {
                                Log.e(TAG, "Couldn't get the recording status.", throwable);
                                holder.getIconContainer().hideRecordingStatus();
                            });
        }
    }

    /**
     * Update the lock icon if the content has a parental rating restriction.
     *
     * @param holder Current view holder to update it's value.
     * @param item Item to be displayed.
     */
    protected void updateParentalRatingIcon(THolder holder, TItem item) {
        if (holder.getIconContainer() != null) {
            // The lock is shown only while the card view has focus. Subclasses call this again
            // from their default and focused state handlers, so it follows focus changes.
            if (holder.view.isFocused()) {
                holder.getIconContainer().showParentalRating(item.getParentalRating(), item.isSelfParental());
            } else {
                holder.getIconContainer().hideParentalRating();
            }
        }
    }

    @Override
    protected UILog.ItemCategory getItemCategory(THolder holder, TItem item) {
        return UILog.ItemCategory.EVENT;
    }

    @Override
    public long getStableId(TItem item) {
        // Objects.hash returns an int, which is widened to long, so two different id and program
        // id pairs can produce the same stable id.
        return Objects.hash(item.getId(), item.getProgramId());
    }

    /**
     * Concrete holders supply the views. The holder also keeps the Rx subscriptions that this
     * presenter creates and disposes.
     */
    protected abstract static class ViewHolder extends BaseContentCardPresenter.ViewHolder {

        Disposable recStatusDisposable;
        Disposable providersDisposable;

        ViewHolder(View view) {
            super(view);
        }

        public abstract BroadcastOrderedIconsContainer getIconContainer();

        public abstract ContentMarkerView getContentMarkerView();

        public abstract ImageView getChannelLogoView();

        public abstract ImageView getLogoGradient();
    }

    /**
     * Custom visibility listener to set the gradient visibility depending on the channel logo.
     * If the logo could not be displayed, the gradient should be hidden.
     */
    private static final class ChannelLogoListener extends VisibilityListener<Drawable> {
        private final ViewHolder holder;

        /**
         * The base listener is given the logo view, and the holder is kept so the gradient can be
         * toggled.
         */
        public ChannelLogoListener(ViewHolder holder) {
            super(holder.getChannelLogoView());
            this.holder = holder;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // The gradient is hidden when the logo fails to load; the base listener's result is
            // still returned to Glide.
            holder.getLogoGradient().setVisibility(View.GONE);
            return super.onLoadFailed(e, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // The gradient is shown once the logo drawable is ready.
            holder.getLogoGradient().setVisibility(View.VISIBLE);
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }

}
