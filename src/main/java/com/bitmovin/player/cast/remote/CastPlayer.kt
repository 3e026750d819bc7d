/*
 * Mirrors a Google Cast session as a remote player. Playback commands go to the session's
 * RemoteMediaClient, while speed and time shift go through CastMessagingService; volume, mute and
 * speed are also cached locally. Calls that change the session are posted through mainHandler, and
 * each one looks up the connected session again and does nothing if none is connected. start()
 * subscribes to cast-start and player-state events, and stop() undoes that. In between, each
 * incoming PlayerStateEvent replaces playerState and is turned into a finished, playing or paused
 * event.
 */
package com.bitmovin.player.cast.remote

import android.os.Handler
import com.bitmovin.player.CastMediaLoader
import com.bitmovin.player.api.event.data.CastPausedEvent
import com.bitmovin.player.api.event.data.CastPlaybackFinishedEvent
import com.bitmovin.player.api.event.data.CastPlayingEvent
import com.bitmovin.player.api.event.data.CastStartedEvent
import com.bitmovin.player.api.event.data.MutedEvent
import com.bitmovin.player.api.event.data.UnmutedEvent
import com.bitmovin.player.cast.PlayerState
import com.bitmovin.player.cast.getConnectedCastSession
import com.bitmovin.player.config.SeekMode
import com.bitmovin.player.config.media.TimelineReferencePoint
import com.bitmovin.player.playback.StartableComponent
import com.bitmovin.player.eventqueue.EventSink
import com.bitmovin.player.playback.messaging.CastMessagingService
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent
import com.bitmovin.player.util.secondsToMicros
import com.bitmovin.player.util.threading.runOnHandler
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import java.io.IOException

class CastPlayer(private val castContext: CastContext,
                 private val castMessagingService: CastMessagingService,
                 private val castMediaLoader: CastMediaLoader,
                 private val mainHandler: Handler,
                 private val eventEmitter: EventSink) : StartableComponent(), RemotePlayer {
    /**
     * Starts at 0, but start() and resetState() set it to 1.0; after that, only positive values
     * from setPlaybackSpeed replace it.
     */
    private var playbackSpeed: Float = 0f
    /**
     * Set only from the session in syncFromSession; mute() and unmute() change the session but not
     * this field.
     */
    private var muted: Boolean = false
    private var volume: Int = 100
    /**
     * Replaced as a whole by each PlayerStateEvent; the live, playing, ended and dropped-frame
     * queries read the last state received.
     */
    private var playerState = PlayerState()

    /**
     * The same instances are passed to the add and remove calls, so the listeners registered in
     * start() and castStarted() can be removed again.
     */
    private val castStateListener = CastStateListener {}
    private val castListener = object : Cast.Listener() {}

    /**
     * Restores the default volume and speed; muted and playerState are left as they are.
     */
    private fun resetState() {
        volume = 100
        playbackSpeed = 1.0f
    }

    /**
     * Reads volume and mute from the connected session, scaling the session's 0–1 volume to 0–100
     * with truncation, e.g. 0.255 becomes 25. Mute events are emitted only when the flag actually
     * changes.
     */
    private fun syncFromSession() {
        val session = castContext.getConnectedCastSession() ?: return

        // Captured before the fields are overwritten, so the change can be detected below.
        val wasMuted = isMuted()

        volume = (session.getVolume() * 100).toInt()
        muted = session.isMute()

        if (isMuted() != wasMuted) {
            if (isMuted()) eventEmitter.emit(MutedEvent()) else eventEmitter.emit(UnmutedEvent())
        }
    }

    override fun getPlaybackSpeed(): Float {
        return playbackSpeed
    }

    fun getVolume(): Int {
        return volume
    }

    override fun getDroppedFrames(): Int {
        return playerState.getDroppedFrames()
    }

    override fun isLive(): Boolean {
        return playerState.isLive()
    }

    override fun isMuted(): Boolean {
        return muted
    }

    override fun isPlaying(): Boolean {
        return playerState.isPlaying()
    }

    override fun mute() {
        mainHandler.runOnHandler {
            try {
                castContext.getConnectedCastSession()?.setMute(true)
            } catch (ex: IOException) {
                log.debug("Could not mute cast", ex)
            }
        }
    }

    override fun onPlaybackSpeedChanged(speed: Float) {

    }

    override fun onSeekModeChanged(mode: SeekMode) {

    }

    override fun pause() {
        mainHandler.runOnHandler {
            castContext.getConnectedCastSession()?.remoteMediaClient?.pause()
        }
    }

    override fun play() {
        mainHandler.runOnHandler {
            val session = castContext.getConnectedCastSession() ?: return@runOnHandler

            // The ended flag comes from the last PlayerStateEvent, and the reload reuses the
            // currently cached speed.
            if (playerState.hasEnded()) {
                // Once playback has ended, the media is loaded again from the start.
                castMediaLoader.load(
                    castSession = session,
                    autoplay = true,
                    playbackRate = getPlaybackSpeed(),
                    startTime = 0.0,
                    timelineReferencePoint = TimelineReferencePoint.START,
                    inBackground = true
                )
            } else {
                session.remoteMediaClient.play()
            }
        }
    }

    override fun seek(position: Double) {
        if (isLive()) {
            // Seeking is not supported for live streams
            return
        }

        // The live check above uses the state at call time, not the state when the posted block
        // runs.
        mainHandler.runOnHandler {
            val session = castContext.getConnectedCastSession() ?: return@runOnHandler

            // Negative positions are clamped to 0, e.g. -3.0 seeks to the start, before conversion
            // with secondsToMicros.
            session.remoteMediaClient
                ?.seek(
                    MediaSeekOptions.Builder()
                        .setPosition((position.coerceAtLeast(0.0)).secondsToMicros())
                        .build(),
                )
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Zero and negative speeds are ignored, leaving both the cached speed and the receiver
        // unchanged.
        if (speed <= 0) {
            return
        }

        playbackSpeed = speed
        // The cached value is updated before sending, so getPlaybackSpeed reflects the new speed
        // immediately.
        castMessagingService.sendMessage("setPlaybackSpeed", speed)
    }

    override fun setVolume(newVolume: Int) {
        // Clamped to 0–100 and cached at once, e.g. 150 becomes 100 and -5 becomes 0.
        volume = newVolume.coerceAtMost(100).coerceAtLeast(0)

        mainHandler.runOnHandler {
            castContext.getConnectedCastSession()?.let {
                try {
                    // The session takes a fraction, so 40 is sent as 0.4. The field is read when
                    // the posted block runs, so a later setVolume call may already have changed
                    // it.
                    it.setVolume(volume.toDouble() / 100)

                    // Raising the volume above zero also clears mute, judged by the cached muted
                    // flag.
                    if (isMuted() && getVolume() > 0) {
                        unmute()
                    }
                } catch (ex: IOException) {
                    log.debug("Could not set cast volume.", ex)
                }
            }
        }
    }

    /**
     * Resets the defaults, then listens for cast start (to attach castListener and sync) and for
     * the receiver's player-state updates.
     */
    override fun start() {
        super.start()
        resetState()

        eventEmitter.subscribe(CastStartedEvent::class, ::castStarted)

        castMessagingService.subscribe(PlayerStateEvent::class, ::updatePlayerState)
        castContext.addCastStateListener(castStateListener)
    }

    /**
     * Undoes start(): drops the subscriptions and listeners, including castListener on whatever
     * session is connected now, then resets the defaults.
     */
    override fun stop() {
        super.stop()
        eventEmitter.unsubscribe(::castStarted)

        castContext.removeCastStateListener(castStateListener)
        castMessagingService.unsubscribe(::updatePlayerState)

        castContext.getConnectedCastSession()?.removeCastListener(castListener)
        resetState()
    }

    override fun timeShift(time: Double) {
        // Without an available messaging channel, the time shift is dropped silently.
        if (castMessagingService.isAvailable()) {
            castMessagingService.sendMessage("timeShift", time)
        }
    }

    override fun unmute() {
        mainHandler.runOnHandler {
            try {
                castContext.getConnectedCastSession()?.setMute(false)
            } catch (ex: IOException) {
                log.debug("Could not unmute cast.", ex)
            }
        }
    }

    /**
     * The flag is ignored; this behaves exactly like seek().
     */
    override fun seekWithFlag(position: Double, flag: Boolean) {
        seek(position)
    }

    override fun timeShiftWithFlag(offset: Double, flag: Boolean) {
        timeShift(offset)
    }

    /**
     * Resets the defaults before syncing, so the volume is then taken from the new session; with
     * no connected session, only the reset happens.
     */
    private fun castStarted(@Suppress("UNUSED_PARAMETER") event: CastStartedEvent) {
        resetState()
        castContext.getConnectedCastSession()?.let {
            it.addCastListener(castListener)
            syncFromSession()
        }
    }

    private fun updatePlayerState(event: PlayerStateEvent) {
        val previousPlayerState = playerState
        playerState = event.getPlayerState()

        // Entering the ended state emits only CastPlaybackFinishedEvent, e.g. playing to ended
        // gives no paused event. Otherwise, a change in playing emits a playing or paused event.
        if (!previousPlayerState.hasEnded() && playerState.hasEnded()) {
            eventEmitter.emit(CastPlaybackFinishedEvent())
        } else if (playerState.isPlaying() != previousPlayerState.isPlaying()) {
            if (playerState.isPlaying()) {
                eventEmitter.emit(CastPlayingEvent())
            } else {
                eventEmitter.emit(CastPausedEvent())
            }
        }
    }
}
