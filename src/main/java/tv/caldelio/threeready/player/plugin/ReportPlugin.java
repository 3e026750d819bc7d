/*
 * Turns playback command traffic and player events into analytics events sent through Log.event,
 * and prints timing lines for slow tuning steps. The playback pipeline calls the command hooks in
 * order: offer, before resolve, after resolve, before execute, then result. All but onResult skip
 * synthetic commands. Nearly every event passes through logEvent, which enriches it with the
 * manager's current playback details, the session value and the last bitrate. A background handler
 * thread created in onCreate drives a self-rescheduling progress report while playback stays
 * started, and mPreviousPlaybackEvent pairs each started event with at most one later stop event.
 */
package tv.caldelio.threeready.player.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.EventConfig;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.log.model.PlaybackEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackLogEvent;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlaybackManager;
import tv.caldelio.threeready.player.commands.ClearCommand;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.ResolveStartCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.SelectAudioCommand;
import tv.caldelio.threeready.player.commands.SelectSubtitleCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Failure;
import tv.caldelio.threeready.player.results.Result;

/**
 * Plugin which logs playback commands, results and player events.
 */
public class ReportPlugin implements PlaybackPlugin, IPlaybackDetailsCallback {
    static final String TAG = tv.caldelio.threeready.api.generic.helper.LogTag.makeTag(ReportPlugin.class);

    /**
     * Threshold in milliseconds for consoleLogTime: durations below 20 are not printed, so 19 ms
     * is dropped and 20 ms is logged as 0.02 sec.
     */
    private static final long MIN_LOG_DURATION = 20L;

    /**
     * Handler on the background report thread. It is null before onCreate and after onDestroy, and
     * while it is null both onResult and the progress runnable do nothing.
     */
    private Handler mReportHandler;
    /**
     * Source of the current playback state. When it is null, onOfferCommand returns early and
     * logEvent sends events without playback details.
     */
    private PlaybackDetailsManager mPlaybackManager;

    /**
     * Holds the last PlaybackStarted or ProgramChangedStart event so a later stop event can copy
     * its details. It is consumed with getAndSet(null), so one start yields at most one stop, and
     * a failed result clears it.
     */
    private final AtomicReference<Event> mPreviousPlaybackEvent = new AtomicReference<>();

    /**
     * Last bitrate reported by the player. It is reset to -1 on each successful start and attached
     * to every event.
     */
    private final AtomicInteger mBitRate = new AtomicInteger(-1);
    /**
     * Session value attached to every event and seek. It is cleared before a real
     * ResolveStartCommand resolves and on any failed result, and set again in onBeforeExecute.
     */
    private volatile String mSessionId = null;
    /**
     * Time of the last buffering, disconnect or failure event. Long.MIN_VALUE means no
     * interruption is pending, so the next PlaybackStarted event logs no recovery.
     */
    private volatile long mPlaybackFailedTimestamp = Long.MIN_VALUE;

    /**
     * Must be set before commands are offered, otherwise onOfferCommand logs nothing.
     */
    public void setPlaybackManager(PlaybackDetailsManager playbackManager) {
        mPlaybackManager = playbackManager;
    }

    public PlaybackDetailsManager getPlaybackManager() {
        return mPlaybackManager;
    }

    @Override
    public void onOfferCommand(PlaybackCommand command) {
        // Read once into a local so the null check and the later call use the same instance.
        PlaybackDetailsManager playbackManager = mPlaybackManager;
        if (playbackManager == null) {
            return;
        }

        // Ignore synthetic commands.
        if (command.isSynthetic()) {
            return;
        }

        Log.v(TAG, "onOfferCommand: " + command);
        // The offer stage logs the initiated events; a StartCommand also records the player type
        // as the playback mode.
        if (command instanceof StartCommand) {
            logStartInitiated(playbackManager.getPlayerType(), command);
        } else if (command instanceof PauseCommand) {
            log(PlaybackLogEvent.PauseInitiated, command);
        } else if (command instanceof ResumeCommand) {
            log(PlaybackLogEvent.ResumeInitiated, command);
        }
    }

    @Override
    public void onBeforeResolve(PlaybackCommand command, PlaybackEntireState state) {
        // Ignore synthetic commands.
        if (command.isSynthetic()) {
            return;
        }

        Log.v(TAG, "onBeforeResolve: " + command);
        // The resolve stage logs the second step of each start, pause and resume sequence. A new
        // start clears mSessionId, so its events carry no value from the previous session until
        // onBeforeExecute sets it.
        if (command instanceof ResolveStartCommand) {
            log(PlaybackLogEvent.StartPlayback, command);
            mSessionId = null;
        } else if (command instanceof PauseCommand) {
            log(PlaybackLogEvent.PausePlayback, command);
        } else if (command instanceof ResumeCommand) {
            log(PlaybackLogEvent.ResumePlayback, command);
        }
    }

    @Override
    public PlaybackState onBeforeInject(PlaybackDomain domain, PlaybackDomain injectedDomain, PlaybackState state) {
        // Returns the given state unchanged, so this plugin never alters injected domain states.
        return state;
    }

    @Override
    public void onAfterResolve(PlaybackCommand command, PlaybackEntireState state) {
        Log.v(TAG, "onAfterResolve: " + command);
        // Only real start resolutions print timing here: queue wait and start-session time, each
        // only if it reaches MIN_LOG_DURATION.
        if (!command.isSynthetic() && command instanceof ResolveStartCommand) {
            logStartResolved((ResolveStartCommand) command);
            consoleLogTime(command, "queue delay (waiting previous commands to be completed)", command.getQueueTime());
            consoleLogTime(command, "start session request", command.getResolveArgsTime());
        }
    }

    @Override
    public void onBeforeExecute(PlaybackCommand command, PlaybackEntireState state, PlaybackDetailsBuilder session) {
        Log.v(TAG, "onBeforeExecute: " + command);
        if (!command.isSynthetic() && command instanceof ResolveStartCommand) {
            ResolveStartCommand resolveStartCommand = (ResolveStartCommand) command;

            // Set each time a real start begins executing; onResult clears it again if this
            // command fails.
            mSessionId = "";
        }
    }

    @Override
    public void onResult(PlaybackCommand command, Result result) {
        Log.v(TAG, "onResult(command: " + command + ", result: " + result);
        // Without the report handler, results are not logged at all, not even failures.
        Handler reportHandler = mReportHandler;
        if (reportHandler == null) {
            return;
        }

        boolean isStartCommand = command instanceof StartCommand;
        if (isStartCommand) {
            // Processing time is printed for every start, successful or not, before the outcome is
            // checked.
            consoleLogTime(command, "tuning " + command.getDomain().getName(), command.getProcessingTime());
        }
        // A failure on any command resets the session and drops the stored started event, so a
        // later stop logs no PlaybackStopped for the failed playback.
        if (result instanceof Failure) {
            mSessionId = null;
            mPreviousPlaybackEvent.set(null);
            // Only failed starts produce a PlaybackFailed event; failures of pause, seek or other
            // commands log only the verbose line above.
            if (isStartCommand) {
                Failure failure = (Failure) result;
                logPlaybackFailed(failure, (StartCommand) command);
                consoleLogTime(command, "tune failed [ " + failure.getReason().name() + "]", command.getCmdTotalTime());
            }
        } else {
            if (isStartCommand) {
                // Reset here so a first bitrate equal to the previous playback's last value is
                // still reported as a change for the new playback.
                mBitRate.set(-1);
                if (command.getDomain() != PlaybackDomain.App) {// Don't log runtime progress for App events
                    // Posting the runnable starts the periodic progress reports. App-domain starts
                    // get neither progress nor PlaybackStarted, so a later stop for them logs
                    // nothing unless an earlier started event is still stored.
                    reportHandler.post(sendPlaybackProgress);
                    logPlaybackStarted((StartCommand) command);
                }
                consoleLogTime(command, "tune success", command.getCmdTotalTime());
            } else if (command instanceof StopCommand || command instanceof ClearCommand) {
                // Stop and clear both end progress reporting: removeCallbacks drops a pending
                // post, and the runnable itself also stops reposting once the state leaves
                // Started.
                logPlaybackStopped(command);
                reportHandler.removeCallbacks(sendPlaybackProgress);
            } else if (command instanceof PauseCommand) {
                log(PlaybackLogEvent.PlaybackPaused, command);
            } else if (command instanceof ResumeCommand) {
                log(PlaybackLogEvent.PlaybackResumed, command);
            } else if (command instanceof JumpCommand) {
                logSeek((JumpCommand) command);
            } else if (command instanceof SelectSubtitleCommand) {
                log(PlaybackLogEvent.SwitchSubtitle, command);
            } else if (command instanceof SelectAudioCommand) {
                log(PlaybackLogEvent.SwitchAudio, command);
            }
        }
    }

    @Override
    public void onLivePlayerDataUpdate(Broadcast oldBroadcast, Broadcast newBroadcast) {
        // A change of broadcast id within the same channel counts as a program boundary; a channel
        // switch or a null side logs nothing. Stop runs first because it consumes
        // mPreviousPlaybackEvent; in the reverse order the stop would consume the new
        // ProgramChangedStart event.
        if (oldBroadcast != null && newBroadcast != null
                && !TextUtils.equals(oldBroadcast.getId(), newBroadcast.getId())
                && TextUtils.equals(oldBroadcast.getChannelId(), newBroadcast.getChannelId())) {
            logProgramChangedStop();
            logProgramChangedStart();
        }
    }

    @Override
    public void onEvent(EventResult result, Bundle eventDetails) {
        Log.v(TAG, "onEvent: " + result);
        Event logEvent;
        // Each player event maps to at most one log event. Unlisted events return early, and cases
        // that leave logEvent null send nothing.
        switch (result.event) {
            case PlaybackBuffering:
                logEvent = new Event(PlaybackLogEvent.PlaybackInterrupted);
                // Buffering, disconnect and failure all stamp mPlaybackFailedTimestamp; if several
                // arrive before playback starts again, the recovery reports the latest one.
                mPlaybackFailedTimestamp = System.currentTimeMillis();
                break;
            case PlaybackStarted:
                // Example: buffering at time T sets the stamp. The next PlaybackStarted logs
                // PlaybackRecovered carrying T and resets the stamp, and a second PlaybackStarted
                // then logs nothing.
                if (mPlaybackFailedTimestamp != Long.MIN_VALUE) {
                    logEvent = new Event(PlaybackLogEvent.PlaybackRecovered);
                    logEvent.putDetail(PlaybackEventDetails.PLAYBACK_FAILED_TIMESTAMP, mPlaybackFailedTimestamp);
                    mPlaybackFailedTimestamp = Long.MIN_VALUE;
                } else {
                    Log.v(TAG, "Playback resumed without interruption");
                    logEvent = null;
                }
                break;
            case PlaybackDisconnected:
                mPlaybackFailedTimestamp = System.currentTimeMillis();
                logEvent = new Event(PlaybackLogEvent.PlaybackDisconnected);
                logEvent.copyDetail(PlaybackEventDetails.ERROR_MESSAGE, eventDetails);
                break;
            case PlaybackFailed:
            case PlaybackUnavailable:
                mPlaybackFailedTimestamp = System.currentTimeMillis();
                logEvent = new Event(PlaybackLogEvent.PlaybackFailed);
                logEvent.copyDetail(PlaybackEventDetails.ERROR_MESSAGE, eventDetails);
                break;
            case EndReached:
                logEvent = new Event(PlaybackLogEvent.PlaybackEnded);
                break;
            case PlayerStateChanged:
                logEvent = new Event(PlaybackLogEvent.StateChanged);
                logEvent.copyDetail(PlaybackEventDetails.PLAYBACK_STATE, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.STATE_CHANGED_TIMESTAMP, eventDetails);
                break;
            case BitrateChanged:
                // A missing bitrate key reads as 0. getAndSet swaps in the new value and compares
                // it with the old one atomically, so 3000 then 3000 logs once, and 3000 then 4500
                // logs twice.
                int bitRate = eventDetails.getInt(PlaybackEventDetails.BITRATE.key(), 0);
                if (mBitRate.getAndSet(bitRate) != bitRate) {
                    logEvent = new Event(PlaybackLogEvent.BitrateChange);
                    logEvent.copyDetail(PlaybackEventDetails.BITRATE, eventDetails);
                } else {
                    logEvent = null;
                }
                break;
            case ManifestDownloaded:
                // Manifest and segment downloads each copy the same three details from the
                // player's bundle: URL, size and time.
                logEvent = new Event(PlaybackLogEvent.ManifestDownloaded);
                logEvent.copyDetail(PlaybackEventDetails.PLAYBACK_URL, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_SIZE, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_TIME, eventDetails);
                break;
            case VideoSegmentDownloaded:
                logEvent = new Event(PlaybackLogEvent.VideoSegmentDownloaded);
                logEvent.copyDetail(PlaybackEventDetails.PLAYBACK_URL, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_SIZE, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_TIME, eventDetails);
                break;
            case AudioSegmentDownloaded:
                logEvent = new Event(PlaybackLogEvent.AudioSegmentDownloaded);
                logEvent.copyDetail(PlaybackEventDetails.PLAYBACK_URL, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_SIZE, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_TIME, eventDetails);
                break;
            case TextSegmentDownloaded:
                logEvent = new Event(PlaybackLogEvent.TextSegmentDownloaded);
                logEvent.copyDetail(PlaybackEventDetails.PLAYBACK_URL, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_SIZE, eventDetails);
                logEvent.copyDetail(PlaybackEventDetails.SEGMENT_TIME, eventDetails);
                break;
            default:
                Log.d(TAG, "Skipping event: " + result.event);
                return;
        }

        if (logEvent != null) {
            // Player events pass no command, so logEvent falls back to the manager's last command
            // for the initiated timestamp.
            logEvent(logEvent, null);
        }
    }

    @Override
    public void onCreate() {
        // Background-priority thread that runs the progress reports; it lives until onDestroy
        // quits its looper.
        HandlerThread playbackReportThread = new HandlerThread(TAG + ":report", Process.THREAD_PRIORITY_BACKGROUND);
        playbackReportThread.start();
        mReportHandler = new Handler(playbackReportThread.getLooper());
    }

    @Override
    public void onDestroy() {
        Handler reportHandler = mReportHandler;
        if (reportHandler != null) {
            // Quitting the looper drops pending progress posts and ends the thread; nulling the
            // field makes onResult and the runnable stop using it.
            reportHandler.getLooper().quit();
            mReportHandler = null;
        }
    }

    /**
     * Logs a bare event of the given type; all its details come from logEvent.
     */
    public void log(PlaybackLogEvent eventType, PlaybackCommand command) {
        logEvent(new Event(eventType), command);
    }

    private void logProgramChangedStart() {
        Event programChangedStart = new Event(PlaybackLogEvent.ProgramChangedStart);
        // Stored before logging, so logEvent fills its details into the same object that the next
        // program-change stop copies.
        mPreviousPlaybackEvent.set(programChangedStart);
        logEvent(programChangedStart, null);
    }

    private void logProgramChangedStop() {
        // getAndSet(null) makes each start end in at most one stop; with no stored start, nothing
        // is logged.
        Event programChangedStart = mPreviousPlaybackEvent.getAndSet(null);
        if (programChangedStart == null) {
            return;
        }

        Event programChangedStop = new Event(PlaybackLogEvent.ProgramChangedStop);
        // The stop inherits the details logEvent added to the start event when it was logged. It
        // goes straight to Log.event without new enrichment, so it describes the program that
        // ended rather than the new one.
        programChangedStop.getDetails().put(programChangedStart.getDetails());
        Log.event(programChangedStop);
    }

    private void logStartResolved(ResolveStartCommand command) {

    }

    private void logPlaybackStarted(StartCommand command) {
        Event playbackStarted = new Event(PlaybackLogEvent.PlaybackStarted);
        // Stored before logEvent runs, so the details added there become part of the later
        // PlaybackStopped event.
        mPreviousPlaybackEvent.set(playbackStarted);

        // RESUME_BOOKMARK is added only when the start's extras carry the bookmark flag; otherwise
        // the detail is absent rather than false.
        if (command != null && command.getExtraDetails() != null && command.getExtraDetails().containsKey
                ("tv.3ss.extra.HAS_BOOKMARK")) {
            playbackStarted.addDetail(PlaybackEventDetails.RESUME_BOOKMARK, command.getExtraDetails().getBoolean
                    ("tv.3ss.extra.HAS_BOOKMARK"));
        }

        addEventAction(playbackStarted, command);

        logEvent(playbackStarted, command);
    }

    private void logPlaybackFailed(Failure result, StartCommand command) {
        Event playbackFailed = new Event(PlaybackLogEvent.PlaybackFailed);

        // The throwable's message is preferred, and the failure reason name is used when there is
        // no throwable.
        Throwable throwable = result.getThrowable();
        if (throwable == null) {
            playbackFailed.putDetail(PlaybackEventDetails.ERROR_MESSAGE, result.getReason().name());
        } else {
            playbackFailed.putDetail(PlaybackEventDetails.ERROR_MESSAGE, throwable.getMessage());
        }

        addEventAction(playbackFailed, command);

        logEvent(playbackFailed, command);
    }

    private void logPlaybackStopped(PlaybackCommand command) {
        // A stop is logged only when a started event is stored. Failures and App starts leave
        // none, and a second stop after the first logs nothing.
        Event playbackStopped = mPreviousPlaybackEvent.getAndSet(null);
        if (playbackStopped == null) {
            return;
        }

        Event playbackStoppedEvent = new Event(PlaybackLogEvent.PlaybackStopped);
        // Copies the started event's enriched details first, then logEvent adds the current ones.
        playbackStoppedEvent.getDetails().put(playbackStopped.getDetails());

        if (command instanceof ForceStopCommand && !FlavoredDeviceUtils.isScreenOn(mPlaybackManager.getContext())) {
            // Playback was force stopped while the screen is off.
            playbackStoppedEvent.putDetail(PlaybackEventDetails.ACTION, PlaybackEventAction.POWER_OFF);
        }

        logEvent(playbackStoppedEvent, command);
    }

    private void logSeek(JumpCommand seek) {
        Event seekEvent = new Event(PlaybackLogEvent.Seek);
        // Records the jump target and the session value current at the time of the seek.
        seekEvent.putDetail(PlaybackEventDetails.JUMP, seek.getPosition());
        seekEvent.putDetail(PlaybackEventDetails.PLAYBACK_SESSION, mSessionId);

        logEvent(seekEvent, seek);
    }

    private void logStartInitiated(PlaybackDetailsManager.PlayerType playerType, PlaybackCommand command) {
        Event startInitiatedEvent = new Event(PlaybackLogEvent.StartInitiated);
        // The player type name becomes the playback mode; START_OVER comes from isStartOver.
        startInitiatedEvent.putDetail(PlaybackEventDetails.PLAYBACK_MODE, playerType.name());
        startInitiatedEvent.putDetail(PlaybackEventDetails.START_OVER, isStartOver(command));

        logEvent(startInitiatedEvent, command);
    }

    private static boolean isStartOver(PlaybackCommand command) {
        return false;
    }

    /**
     * Adds ACTION only if the start command's extras yield an action; a null command or no action
     * leaves the event unchanged.
     */
    private static void addEventAction(Event<PlaybackEventDetails> event, StartCommand command) {
        if (command == null) {
            return;
        }
        PlaybackEventAction action = PlaybackDetailsItem.getEventAction(command.getExtraDetails());
        if (action == null) {
            return;
        }

        event.addDetail(PlaybackEventDetails.ACTION, action);
    }

    /**
     * Common logging mechanism for all events.
     *
     * @param event    event to be logged
     * @param command  last player command
     */
    void logEvent(Event<PlaybackEventDetails> event, PlaybackCommand command) {
        // Stays 0 when neither the caller nor the manager supplies a command.
        long commandInitiateTimestamp = 0L;
        PlaybackDetailsManager playbackManager = mPlaybackManager;
        // An explicit command wins. Only when none is passed does the manager's last command
        // supply the timestamp and the fallback domain.
        PlaybackCommand lastCommand = (command == null && playbackManager != null) ?
                playbackManager.getLastCommand() : command;
        if (lastCommand != null) {
            commandInitiateTimestamp = lastCommand.getCommandInitiatedTimestamp();
        }

        if (playbackManager != null) {
            PlaybackDetailsItem startedDetails = playbackManager.getStartedDetails();

            // The exclusive details describe what is playing now; their domain decides between
            // full enrichment and the command-based fallback below.
            PlaybackDetails details = playbackManager.getExclusiveDetails();

            PlaybackDomain domain = details.getDomain();
            event.addDetail(PlaybackEventDetails.PLAYBACK_MODE, playbackManager.getPlayerType().name());

            if (domain != null) {
                // getDrmType throws for any domain it does not list, so an unlisted domain makes
                // every event logged during it fail here.
                DrmType drmType = getDrmType(domain);
                if (drmType != null) {
                    event.addDetail(PlaybackEventDetails.DRM_TYPE, drmType.name());
                }

                if (details.getCurrentAudioTrack() != null) {
                    event.addDetail(PlaybackEventDetails.AUDIO_LANGUAGE, details.getCurrentAudioTrack().getLanguage());
                }

                if (details.getCurrentSubtitleTrack() != null) {
                    event.addDetail(PlaybackEventDetails.SUBTITLE_LANGUAGE, details.getCurrentSubtitleTrack().getLanguage());
                }

                event.addDetail(PlaybackEventDetails.STREAM_TYPE, domain.name());
                event.addDetail(PlaybackEventDetails.POSITION, details.getPosition());
                // Duration, start and item fields come from the started details, while position
                // and tracks come from the exclusive details.
                event.addDetail(PlaybackEventDetails.DURATION, startedDetails.getDuration());
                event.addDetail(PlaybackEventDetails.START, startedDetails.getStartTime());

                event.addDetail(PlaybackEventDetails.CHANNEL_ID, startedDetails.getChannelId());
                event.addDetail(PlaybackEventDetails.PROGRAM_ID, startedDetails.getProgramId());
                event.addDetail(PlaybackEventDetails.ITEM_ID, startedDetails.getItemId());
                event.addDetail(PlaybackEventDetails.ITEM_TITLE, startedDetails.getItemTitle());
                event.addDetail(PlaybackEventDetails.SEASON_NR, startedDetails.getItemSeasonNr());
                event.addDetail(PlaybackEventDetails.EPISODE_NR, startedDetails.getItemEpisodeNr());
                event.addDetail(PlaybackEventDetails.EPISODE_TITLE, startedDetails.getItemEpisodeTitle());

                event.addDetail(PlaybackEventDetails.PLAYBACK_URL, playbackManager.getPlaybackUrl());
            } else if (lastCommand != null) {
                domain = lastCommand.getDomain();
                if (domain != null) {
                    DrmType drmType = getDrmType(domain);
                    if (drmType != null) {
                        event.addDetail(PlaybackEventDetails.DRM_TYPE, drmType.name());
                    }
                    event.addDetail(PlaybackEventDetails.STREAM_TYPE, domain.name());
                }

                if (lastCommand instanceof StartCommand) {
                    Bundle detailsBundle = ((StartCommand) lastCommand).getExtraDetails();

                    if (detailsBundle != null) {
                        event.addDetail(PlaybackEventDetails.CHANNEL_ID, PlaybackDetailsItem.getChannelId(detailsBundle));
                        event.addDetail(PlaybackEventDetails.PROGRAM_ID, PlaybackDetailsItem.getProgramId(detailsBundle));
                    }
                }
            }

            // Checks the passed command only, not the fallback, so events logged without a start
            // command get no action here.
            if (command instanceof StartCommand) {
                Bundle detailsBundle = ((StartCommand) command).getExtraDetails();

                // Add the event action carried by the start command.
                event.addDetail(PlaybackEventDetails.ACTION, PlaybackDetailsItem.getEventAction(detailsBundle));
            }
        }

        // These three details are attached to every event, even with no playback manager.
        event.addDetail(PlaybackEventDetails.PLAYBACK_INITIATED_TIMESTAMP, commandInitiateTimestamp);
        event.addDetail(PlaybackEventDetails.PLAYBACK_SESSION, mSessionId);
        event.addDetail(PlaybackEventDetails.BITRATE, mBitRate.get());
        Log.event(event);
    }

    /**
     * Prints a readable timing line for slow steps. For a start command it adds the first
     * identifier found, checked in this order: channel id, replay event id, VOD id, trailer id.
     */
    public void consoleLogTime(PlaybackCommand command, String msg, long time) {
        if (time < MIN_LOG_DURATION) {
            return;
        }

        String firstCharacteristic = "";
        if (command instanceof StartCommand) {
            StartCommand startCommand = (StartCommand) command;

            Bundle detail = startCommand.getExtraDetails();
            if (!TextUtils.isEmpty(PlaybackDetailsItem.getChannelId(detail))) {
                firstCharacteristic = "Channel id: " + PlaybackDetailsItem.getChannelId(detail);
            } else if (PlaybackDetailsItem.getReplayPlayerData(detail) != null) {
                firstCharacteristic = "Event id: " + PlaybackDetailsItem.getReplayPlayerData(detail).getId();
            } else if (PlaybackDetailsItem.getVodPlayerData(detail) != null) {
                firstCharacteristic = "VodItem contentID: " + PlaybackDetailsItem.getVodPlayerData(detail).getId();
            } else if (PlaybackDetailsItem.getTrailerPlayerData(detail) != null) {
                firstCharacteristic = "VodItem contentID: " + PlaybackDetailsItem.getTrailerPlayerData(detail).getId();
            }
        }

        // Converts milliseconds to seconds, so 1250 ms prints as 1.25 sec.
        float second = (time / 1000F);
        Log.i(TAG, "[Tune log] " +
                "CMD_ID: " + command.getId() +
                " | Domain: " + command.getDomain().getName() +
                " | Message: " + msg +
                " | Duration: " + second + " sec " + firstCharacteristic);
    }

    /**
     * Maps each domain to a DRM family: the three broadcast live domains to one family, App to
     * another, and the listed rest to a third.
     */
    private DrmType getDrmType(PlaybackDomain domain) {
        switch (domain) {
            case LiveTvDvbT:
            case LiveTvDvbC:
            case LiveTvIpTv:
                return DrmType.Verimatrix;
            case LiveTvOtt:
            case Replay:
            case Vod:
            case Tutorial:
            case LocalFallback:
            case Recording:
            case Radio:
            case Trailer:
                return DrmType.Widewine;
            case App:
                return DrmType.Clean;
            default:
                throw new InvalidParameterException("domain");
        }
    }

    /**
     * Self-rescheduling report: each run logs PlaybackProgress and queues the next run after the
     * configured interval while the state is Started. Once the state is not Started, it neither
     * logs nor reposts, so reporting stops until a new successful start posts it again.
     */
    final Runnable sendPlaybackProgress = new Runnable() {
        @Override
        public void run() {
            Handler handler = mReportHandler;
            if (handler == null) {
                return;
            }

            PlaybackManager playbackManager = mPlaybackManager;
            if (playbackManager != null && playbackManager.inPlaybackState(PlaybackState.Started)) {
                // Removing first keeps at most one pending copy, even when onResult posted it
                // again while one was still queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, EventConfig.getInstance().getPlaybackProgressInterval());
                log(PlaybackLogEvent.PlaybackProgress, null);
            }
        }
    };

    private enum DrmType {
        Verimatrix,
        Widewine,
        Clean
    }
}
