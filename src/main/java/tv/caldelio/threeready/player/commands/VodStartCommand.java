/*
 * Prepares a VOD start command. On resolve it stores the VOD item and variant in the extras and
 * derives a start position from the variant's bookmark, clearing it when it lies past a configured
 * share of the item's duration. It then asks the playback control to turn the extras into
 * arguments and adds session and position info to them. The variant id is the playback identity
 * that start commands compare to spot duplicates.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

public class VodStartCommand extends ResolveStartCommand {
    /**
     * Looked up once per instance, when the object is built.
     */
    private final AppConfig appConfig = Components.get(AppConfig.class);

    /**
     * Determines how much is the default threshold for resuming/skipping the vod start.
     */
    private static final int BOOKMARK_DEFAULT_THREASHOLD = 95;

    private final VodVariant vodVariant;
    private final VodItem vodItem;
    private final boolean startOver;

    public VodStartCommand(long cmdID, PlaybackType type, PlaybackControl control, Bundle vodExtras, VodItem vodItem, VodVariant vodVariant, boolean startOver) {
        super(cmdID, type, control, vodExtras);
        this.vodVariant = vodVariant;
        this.vodItem = vodItem;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();

        extras.putSerializable("tv.3ss.extra.VOD_VARIANT", vodVariant);
        extras.putSerializable("tv.3ss.extra.VOD_ITEM", vodItem);

        // Check if video should start from the beginning.
        // If the stored position exceeds a certain amount of the video start from position 0.
        long duration = vodItem.getDuration();
        long bookmark = vodVariant.getBookmark();

        // Get bookmark threshold in percent
        double bookmarkThreshold;
        // A missing settings block, or a configured value outside (0, 100], falls back to 95
        // percent.
        if (appConfig.getPlayerSettings() == null) {
            bookmarkThreshold = BOOKMARK_DEFAULT_THREASHOLD;
        } else {
            bookmarkThreshold = appConfig.getPlayerSettings().getBookmarkThreshold();
            if (bookmarkThreshold <= 0 || bookmarkThreshold > 100) {
                bookmarkThreshold = BOOKMARK_DEFAULT_THREASHOLD;
            }
        }
        // Example: a duration of 3600 and a threshold of 95 give a limit of 3420. A bookmark of
        // 3500 is then reset to 0, while 3420 itself is kept because the test below is strict.
        double bookmarkLimit = duration * (bookmarkThreshold / 100.0);

        if (bookmark > bookmarkLimit) {
            Log.w(TAG, "Bookmark[" + bookmark + "] exceeds " + bookmarkThreshold +
                    "% of the duration[" + duration + "]. Ignore bookmark and start from the beginning.");
            bookmark = 0;
        }

        // Stored after the check so the control sees the possibly cleared position.
        extras.putSerializable("tv.3ss.extra.BOOKMARK_POS", bookmark);

        Bundle args = control.resolveCommandArguments(extras);
        addSessionInfo(args);
        addPositionInfo(args, startOver);
    }

    @Override
    public VodStartCommand cloneCommand(long cmdId) {
        // Reuses the same item, variant and startOver flag under the new command id.
        return new VodStartCommand(cmdId, type, control, extras, vodItem, vodVariant, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // A null variant yields a null id, which StartCommand.relate never treats as a duplicate.
        return vodVariant == null ? null : vodVariant.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
