package tv.caldelio.threeready.data.pc;

import android.content.Context;
import android.os.Handler;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.ParentalControl;
import tv.caldelio.threeready.api.config.model.generic.PinSetting;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Currently a simple simplified class to maintain parental control settings
 * and allow/extend/remove access to restricted content.
 *
 */
public class ParentalControlManager implements Component {

    // Used for logs.
    static final String TAG = LogTag.makeTag(ParentalControlManager.class);

    // Default parental rating used when no rating is selected.
    private static final ParentalRating DEFAULT_PARENTAL_RATING = ParentalRating.Rated18;

    // Used to get the temporary unblock duration and the block restricted content flag.
    private final AppSettings appSettings = Components.get(AppSettings.class);

    // Context use for shared preferences.
    private final Context context;

    // List of registered parental control listeners.
    private final List<IParentalControlListener> parentalRatingListeners = new ArrayList<>();

    // Selected parental rating. Default: Rated18
    private ParentalRating selectedParentalRating = ParentalRating.Rated18;

    // Content that is currently played back on the player.
    private ContentItem currentlyPlaying;

    // Timeout for which the blocked content is unblocked.
    private Long temporaryUnblockTimeout;

    /**
     * Created with no arguments, so it runs its callbacks on the looper of the thread that builds
     * this manager. That thread must have a looper.
     */
    private Handler unblockHandler = new Handler();

    /**
     * Initialize the parental control manager.
     * @param context The context use for shared preferences.
     */
    public ParentalControlManager(Context context) {
        this.context = context;
    }

    /**
     * Initialize the parental control values from the server response.
     * @param parentalControl The parental control value received from the server.
     */
    public void initialize(ParentalControl parentalControl) {
        // Only the enabled flag is stored in Settings. The selected rating is kept in memory and
        // is lost with this instance.
        Settings.enabledParentalControl.put(context, parentalControl.isParentalControlEnabled());
        selectedParentalRating = ParentalRating.fromParentalControl(parentalControl.getAgeRestriction());

        // unblockContent unboxes this value, so initialize must run first.
        temporaryUnblockTimeout = Components.get(PinSetting.class).getParentalControlTempUnlockDuration();
        // If no valid duration is configured, fall back to the app settings value.
        if (temporaryUnblockTimeout == null || temporaryUnblockTimeout < 0) {
            // A zero duration is kept; only null or negative values fall back. For example, 30
            // seconds becomes 30000 milliseconds.
            temporaryUnblockTimeout = TimeUnit.SECONDS.toMillis(appSettings.getParentalControlTemporalUnblockSeconds());
        }
        Log.d(TAG, "Temporary unlock timeout is " + temporaryUnblockTimeout + " milliseconds.");
    }

    /**
     * Disable or Enable the parental control and notify the registered listeners.
     * @param enabled Whether the parental control should be enabled or not.
     */
    public void setParentalControl(boolean enabled) {
        Settings.enabledParentalControl.put(context, enabled);
        // An explicit enable or disable ends any temporary unblock. A pending unblock-end callback
        // still fires later and notifies listeners again.
        Settings.tempDisabledParentalControl.put(context, false);

        notifyListeners();
    }

    /**
     * Set the selected parental rating.
     * @param parentalRating The newly selected parental rating.
     * @return Completable for the rating change.
     */
    public Completable selectParentalRating(ParentalRating parentalRating) {

        // Choosing the same rating returns at once, without clearing a temporary unblock or
        // notifying listeners.
        if (parentalRating == selectedParentalRating) {
            return Completable.complete();
        }

        selectedParentalRating = parentalRating;
        // Changing the rating ends a temporary unblock.
        Settings.tempDisabledParentalControl.put(context, false);

        notifyListeners();

        return Completable.complete();
    }

    /**
     * Unblock all restricted content for a limited amount of time.
     */
    public void unblockContent() {
        // If the parental control is not enabled, we should not unblock the content.
        if (!isParentalControlEnabled()) {
            // This check also fails while an unblock is already active, so repeated calls do not
            // post more timers.
            return;
        }
        // The flag is set before notifying, so listeners receive Undefined from
        // getSelectedParentalRating.
        Settings.tempDisabledParentalControl.put(context, true);

        notifyListeners();

        Log.d(TAG, "Temporally unblock parental control. " + TimeUnit.MILLISECONDS.toSeconds(temporaryUnblockTimeout) + " seconds");

        // Any earlier pending callback is removed first, so only the latest unblock ends the
        // temporary state.
        unblockHandler.removeCallbacksAndMessages(null);
        unblockHandler.postDelayed(() -> {
            Log.d(TAG, "Temporally unblock ends. Block content.");
            Settings.tempDisabledParentalControl.put(context, false);
            notifyListeners();
        }, temporaryUnblockTimeout);
    }

    /**
     * @param currentlyPlaying The currently playing content.
     * The parental rating of this content item will be always allowed during the playback.
     */
    public void setCurrentlyPlaying(ContentItem currentlyPlaying) {
        Log.d(TAG, "Set currently playing item. " + currentlyPlaying);

        // Passing null clears the playback exemption.
        this.currentlyPlaying = currentlyPlaying;
    }

    /**
     * @return True if parental control is enabled and not temporarily disabled.
     */
    public boolean isParentalControlEnabled() {
        // If temporally disabled.
        if (Settings.tempDisabledParentalControl.get(context, false)) {
            // A temporary unblock wins over the stored enabled flag.
            return false;
        }

        return Settings.enabledParentalControl.get(context, false);
    }

    /**
     * @return True if the unblock is still active.
     */
    public boolean isTemporaryDisableActivated() {
        return Settings.tempDisabledParentalControl.get(context, false);
    }

    /**
     * @return True if parental control is enabled.
     */
    public boolean isParentalControlActive() {
        return Settings.enabledParentalControl.get(context, false);
    }

    /**
     * Check if the requested content should be blocked or not based on it's parental rating.
     * @param contentItem The content item for which the parental rating needs to be checked.
     * @return True if the content item is restricted and should not be played.
     */
    public boolean isRestricted(BaseContentItem contentItem) {
        // Null items are never restricted. The currently-playing exemption is not applied here.
        return contentItem != null && isRestricted(contentItem, false);
    }

    /**
     * Checks if the content should be blocked based on it's parental rating and the app config block flag setting.
     * @param contentItem The content item for which the parental rating needs to be checked.
     * @return True if the content item is restricted and configured to be blocked.
     */
    public boolean blockContent(BaseContentItem contentItem) {
        // Both the rating check and the app config flag must be true.
        return isRestricted(contentItem) && appSettings.blockRestrictedContent();
    }

    /**
     * Check if the requested content should be blocked or not based on it's parental rating.
     * @param contentItem The content item for which the parental rating needs to be checked.
     * @param checkCurrentlyPlaying True to allow contents which is currently playing back on the player.
     * @return True if the content item is restricted and should not be played.
     */
    public boolean isRestricted(BaseContentItem contentItem, boolean checkCurrentlyPlaying) {
        // Allow restricted content if it's currently playing back.
        if (checkCurrentlyPlaying && contentItem != null && currentlyPlaying != null) {
            // Items are matched by id, and only when the caller asks for the exemption.
            if (contentItem.getId().equals(currentlyPlaying.getId())) {
                return false;
            }
        }

        // The item's parental rating must not be null, because the rating check dereferences it.
        return contentItem != null && isRestricted(contentItem.getParentalRating());
    }

    /*
     * Check if parental control restriction is enabled and the content item parental rating
     * is at least the selected parental control setting.
     * If the PC is enabled/disabled is determined inside isParentalControlEnabled().
     */
    public boolean isRestricted(ParentalRating contentRating) {
        // The comparison is inclusive. A selected minimum age of 12 restricts items rated 12 or
        // higher and allows items rated 10.
        return isParentalControlEnabled() && getSelectedParentalRating().getMinimumAge() <= contentRating.getMinimumAge();
    }

    /**
     * @return The currently selected parental rating.
     */
    public ParentalRating getSelectedParentalRating() {
        // While control is disabled or temporarily unblocked, this reports Undefined. A null
        // selection is replaced by the default and stored.
        if (isParentalControlEnabled()) {
            if (selectedParentalRating == null) {
                selectedParentalRating = DEFAULT_PARENTAL_RATING;
            }
            return selectedParentalRating;
        }
        return ParentalRating.Undefined;
    }

    /**
     * The selected rating without factoring if pc is disabled.
     */
    public ParentalRating getSelectedParentalRatingValue() {
        return selectedParentalRating == null ? ParentalRating.Undefined : selectedParentalRating;
    }

    /**
     * Add a new parental control listener which will receive parental control changes.
     * @param listener The listener which rights to be notified.
     */
    public void addListener(IParentalControlListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        parentalRatingListeners.add(listener);
    }

    /**
     * Remove a new parental control listener which should not be notified anymore.
     * @param listener The listener which rights to be rescinded.
     */
    public void removeListener(IParentalControlListener listener) {
        // Only one occurrence is removed per call.
        parentalRatingListeners.remove(listener);
    }

    /**
     * Notify all the parental control listeners about parental control changes.
     */
    private void notifyListeners() {
        // Listeners must not add or remove listeners from inside the callback, because the list is
        // being iterated.
        for (IParentalControlListener listener : parentalRatingListeners) {
            listener.onParentalRatingChanged(getSelectedParentalRating());
        }
    }

    /**
     * @return The parental rating which is used when the parental control is disabled.
     */
    public ParentalRating getDisabledPCRating() {
        return ParentalRating.Rated99;
    }

    /**
     * @return The parental value which is selected by default after enabling the parental control.
     */
    public ParentalRating getJustEnabledPCRating() {
        return ParentalRating.Rated10;
    }

    /**
     * Interface used to retrieve updates of changes of the parental rating selection.
     */
    public interface IParentalControlListener {

        /**
         * Called every time when the parental rating is changed or actively unblocked.
         * @param parentalRating Currently selected parental rating.
         */
        void onParentalRatingChanged(ParentalRating parentalRating);
    }
}
