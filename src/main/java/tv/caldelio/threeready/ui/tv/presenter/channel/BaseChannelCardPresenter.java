/*
 * Handles clicks on channel cards and acts on the channel's type. A click first passes three
 * gates: first-time setup and login must be finished, the base class must not have handled it, and
 * a guest is sent to login instead. After that, a TV channel opens in the player with the mini
 * EPG, an app channel has its info fetched in the background and its app launched, and a radio
 * station starts live playback. One pending app-info request is kept per presenter and is disposed
 * on a new click or an unbind. The class also supplies each card's id, name, log category and
 * stable id.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.datasource.SearchModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TrackingUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Base modular card presenter for channels.
 */
public abstract class BaseChannelCardPresenter<THolder extends BaseCardPresenter.ViewHolder> extends BaseModularCardPresenter<THolder, TvChannel> {
    public static final String TAG = LogTag.makeTag(BaseChannelCardPresenter.class);

    // Handlers
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final AppConfig appConfig = Components.get(AppConfig.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);

    // Bucket
    private final BucketManager bucketManager = Components.get(BucketManager.class);

    /**
     * Pending app-channel info request, shared by every holder this presenter binds, so a newer
     * click or any unbind cancels whichever card started it.
     */
    private Disposable channelInfoDisposable;

    public BaseChannelCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder holder) {
        super.onUnbindHolder(moduleConfig, holder);

        // Disposing here stops a pending app-info result from launching an app after its card has
        // been recycled.
        cancelChannelInfoRequest();
    }

    @Override
    public boolean onClicked(ModuleConfig meta, THolder holder, TvChannel channel) {
        // Disable action until first time install is completed or while first time login is ongoing.
        if (!SystemUtils.isFtiCompleted(context) || SystemUtils.isFTLOngoing()) {
            // Ends the click as handled with no navigation while setup is incomplete or first
            // login is running.
            return true;
        }

        // Disable standard card click action.
        if (super.onClicked(meta, holder, channel)) {
            // The base class has taken the click, so the channel-specific actions below are
            // skipped.
            return true;
        }

        // In guest mode.
        if (accountHandler.isGuest()) {
            // Add channel to the bucket
            Log.d(TAG, "Adding item to bucket, KEY_SUBSCRIPTION_CHANNEL_ID[" + channel.getId() + "]");
            // A guest gets no playback: the channel id is stored under a fixed key, then the login
            // dialog is shown with the first-time login flow as its action.
            bucketManager.addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", channel.getId());
            navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
            return true;
        }

        // Cancel previous on going request.
        cancelChannelInfoRequest();

        // True only when the module's data source has params whose "type" filter is "favorites".
        // Any null in the chain yields false. The flag is passed to the TV and radio start calls.
        boolean isFavouriteShortcut = meta != null
                && meta.getDataSource() != null
                && meta.getDataSource().getParams() != null
                && "favorites".equals(meta.getDataSource().getParams().getFilter("type"));

        // Detect the playback source.
        PlaybackEventAction playbackEventSource = PlaybackEventAction.CARD;
        // A SearchModuleDataSource counts as SEARCH only if its params are non-null, so a search
        // source without params stays CARD.
        if (meta != null && meta.getDataSource() != null && meta.getDataSource().getParams() != null
                && meta.getDataSource() instanceof SearchModuleDataSource) {
            playbackEventSource = PlaybackEventAction.SEARCH;
        }

        switch (channel.getType()) {
            case TV:
                Log.d(TAG, "Tune to channel [" + channel.getName() + "]");
                // Tune to the channel directly in full screen.
                navigator.showMiniEpgAtPlayerStartup(playbackEventSource,
                        channel.getId(), isFavouriteShortcut);
                break;

            case APP:
                // Fetched on the io scheduler and handled on the main thread. Tracking is null
                // when no app tracking config exists, otherwise it is the stripe tracking for the
                // app's package. Errors are only logged.
                channelInfoDisposable = Components.get(TvHandler.class).getAppChannelInfo(channel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(appChannelInfo -> {
                            AppTracking appTracking = TrackingUtils.getAppTracking();
                            playbackDetailsManager.startApplication(appChannelInfo,
                                    appTracking == null ? null : appTracking.getChannelStripeTracking(appChannelInfo.packageName));
                        }, throwable -> Log.e(TAG, "Could not get app channel info", throwable));

                break;
            case RADIO:
                // Radio starts with the LiveChannel restart mode.
                playbackDetailsManager.startChannel(playbackEventSource, channel, isFavouriteShortcut, RestartMode.LiveChannel);
                // The station's start is on its way: hiding the page must not retune the last channel.
                navigator.hideContentOverlay(true);
                break;
            default:
                Log.d(TAG, "No action provided for channel type [" + channel.getType() + "]");
                break;
        }

        // Every path past the gates returns false, including unknown channel types, while the
        // early exits return true.
        return false;
    }

    @Override
    protected String getItemId(THolder holder, TvChannel tvChannel) {
        return tvChannel.getId();
    }

    @Override
    protected String getItemName(THolder holder, TvChannel tvChannel) {
        return tvChannel.getName();
    }

    @Override
    protected UILog.ItemCategory getItemCategory(THolder holder, TvChannel tvChannel) {
        // Only APP channels log as APP; TV, radio and any other type log as CHANNEL.
        return tvChannel.getType() == ChannelType.APP ? UILog.ItemCategory.APP : UILog.ItemCategory.CHANNEL;
    }

    @Override
    public long getStableId(TvChannel channel) {
        // Hashing a single value gives 31 plus the id's hashCode, e.g. an id whose hashCode is 100
        // yields 131.
        return Objects.hash(channel.getId());
    }

    /**
     * Cancel previous on going get channel info request.
     */
    private void cancelChannelInfoRequest() {
        if (channelInfoDisposable != null && channelInfoDisposable.isDisposed() == false) {
            channelInfoDisposable.dispose();
        }
    }
}
