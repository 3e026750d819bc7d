package tv.caldelio.threeready.player;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

/**
 * Builds the playback commands that the dispatcher queues. Start requests return arrays so that
 * several commands can be queued for one request. In the dispatcher, a failed start leaves the
 * other queued commands in place, while a successful start command removes queued commands that
 * share its id. Callers of the overloads documented as returning null must handle that case.
 */
public interface CommandFactory {

    /**
     * The controller is held weakly, so the factory does not keep it alive. get() on the reference
     * can return null once the controller has been collected.
     */
    void initialize(WeakReference<ControlProvider> techController);

    /**
     * Creates a live recording start command
     *
     * @param cmdId
     * @param recording start recording command, please note it should contain partner Id
     * @param manual is the command source of the command was user input or not
     * @return command to initiate playback
     */
    PlaybackCommand[] makeLiveRecordingStartCommand(final long cmdId, final Recording recording, final boolean manual, final Bundle extras);

    /**
     * Creates a Live Session start command
     *
     * @param cmdId
     * @param channelId zapp start command, please note it should contain partner Id
     * @param zappingTypes a list of supported zapping types from given 'from' context
     * @param extras
     * @return command to initiate playback
     */
    PlaybackCommand[] makeLiveStartCommand(final long cmdId, final String channelId, final List<PlaybackOptionType> zappingTypes, final Bundle extras);

    /**
     * Create zapping session playback options
     *
     * @param channelId
     * @param extras
     * @return null if not supported
     */
    PlaybackCommand[] makeLiveStartCommand(final String channelId, final Bundle extras);

    /**
     * Creates a start live replay channel command
     *
     * @param cmdId
     * @param replayEvent replay start command, please note it should contain partner Id
     * @param startOver should play from the beginning
     * @return command to initiate playback
     */
    PlaybackCommand[] makeLiveReplayStartCommand(final long cmdId, final Broadcast replayEvent, final boolean startOver, final Bundle extras);

    /**
     * Creates a start replay recording command
     *
     * @param cmdId
     * @param replayRecording replay start command, please note it should contain partner Id
     * @param startOver should play from the beginning
     * @return command to initiate playback
     */
    PlaybackCommand[] makeRecordingStartCommand(final long cmdId, final Recording replayRecording, final boolean startOver, final Bundle extras);

    /**
     * Creates a start replay channel command
     *
     * @param cmdId
     * @param replayEvent replay start command, please note it should contain partner Id
     * @param startOver should play from the beginning
     * @return command to initiate playback
     */
    PlaybackCommand[] makeReplayStartCommand(final long cmdId, final Broadcast replayEvent, final boolean startOver, final Bundle extras);

    /**
     * Creates a start vod start command
     *
     * @param cmdId
     * @param movieVariant vod start command, please note it should contain partner Id
     * @param startOver should play from the beginning
     * @return command to initiate playback
     */
    PlaybackCommand[] makeVodStartCommand(final long cmdId, final VodItem movie, final VodVariant movieVariant, final boolean startOver, final Bundle extras);

    /**
     * Creates a start trailer command.
     *
     * @param cmdId  The command id.
     * @param vodItem The VOD item for which to start the trailer.
     * @param extras The extra data for the command.
     * @return A list of commands that must be executed.
     */
    PlaybackCommand[] makeTrailerStartCommand(long cmdId, VodItem vodItem, Bundle extras);

    /**
     * Creates a start startRadio command
     *
     * @param channelId start radio command, please note it should contain partner Id
     * @return command to initiate playback
     */
    PlaybackCommand[] makeRadioStartCommand(String channelId, Bundle extras);

    /**
     * Creates a start tutorial command
     *
     * @param cmdId
     * @param videoUrl
     * @return command to initiate playback
     */
    PlaybackCommand[] makeTutorialStartCommand(final long cmdId, final String videoUrl, final Bundle extras);

    /**
     * Creates a start app command
     *
     * @param cmdId       The id of the command.
     * @param channelId   The id of the channel used by the app. In case the player has fallback to the app.
     * @param intent      The intent in order to start the authorised video.
     * @param extras      The command extras.
     * @return command to initiate playback
     */
    PlaybackCommand makeAppStartCommand(long cmdId, String channelId, Intent intent, Bundle extras);

    /**
     * Creates a metadata change command.
     *
     * @param cmdId        The id of the command.
     * @param extras       The new meta data.
     * @return The built command.
     */
    PlaybackCommand makeMetadataChangedCommand(long cmdId, Bundle extras);

    /**
     * Creates a jump command.
     * @return The built command.
     */
    PlaybackCommand makeJumpCommand(long cmdId, long position);

    /**
     * Creates a force stop command
     *
     * @param command
     * @return command to stop the playback
     */
    PlaybackCommand makeForceStopCommand(final long command);

    /**
     * Creates a start over current program command
     *
     * @param cmdId
     * @return command to start over
     */
    PlaybackCommand makeStartOverCommand(final long cmdId);

    /**
     * Creates a pause command
     *
     * @param cmdId
     * @return command to pause playback
     */
    PlaybackCommand makePauseCommand(final long cmdId);

    /**
     * Creates a resume command
     *
     * @param cmdId
     * @return command to resume playback
     */
    PlaybackCommand makeResumeCommand(final long cmdId);

    /**
     * Creates a stop command
     *
     * @param cmdId
     * @return command to stop playback
     */
    PlaybackCommand makeStopCommand(final long cmdId);

    /**
     * Creates a select audio command
     *
     * @param cmdId
     * @param fullTrackId
     * @return command to select the audio track
     */
    PlaybackCommand makeSelectAudioCommand(final long cmdId, final String fullTrackId);

    /**
     * Creates a select subtitle command
     *
     * @param cmdId
     * @param fullTrackId
     * @return command to select the subtitle track
     */
    PlaybackCommand makeSelectSubtitleCommand(final long cmdId, final String fullTrackId);

    /**
     * Creates a mute command
     *
     * @param cmdId
     * @return command to mute
     */
    PlaybackCommand makeMuteCommand(final long cmdId);

    /**
     * Creates an unmute command
     *
     * @param cmdId
     * @return command to unmute
     */
    PlaybackCommand makeUnMuteCommand(final long cmdId);
}
