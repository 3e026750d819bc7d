/*
 * Wraps a local player and an optional cast player behind one player API, resolving every
 * collaborator from a service-locator container that is built in the constructor. Playback
 * commands go to the cast player as soon as a cast session is started, but track and time queries
 * go there only while it is actually casting; otherwise both go to the local player. A single
 * destroyed flag gates almost every call, turning it into a no-op or a fallback value once the
 * player is released. Errors from the event emitter are handled asynchronously through the handler
 * and can trigger a full release, which tears down the players, stops the services and closes the
 * container.
 */
package com.bitmovin.player

import android.content.Context
import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import com.bitmovin.player.api.PlayerAPI
import com.bitmovin.player.api.event.data.DestroyEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.listener.EventListener
import com.bitmovin.player.cast.BitmovinCastManager
import com.bitmovin.player.cast.remote.CastPlayer
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.media.SourceConfiguration
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.config.track.AudioTrack
import com.bitmovin.player.config.track.SubtitleTrack
import com.bitmovin.player.cast3.ModuleFactory
import com.bitmovin.player.cast3.CastFactoryProvider
import com.bitmovin.player.cast3.ServiceLocator
import com.bitmovin.player.cast3.ServiceLocatorFactory
import com.bitmovin.player.cast3.qualifier.ServiceScope
import com.bitmovin.player.playback.ad.AdService
import com.bitmovin.player.playback.buffer.BufferService
import com.bitmovin.player.playback.cache.MediaCache
import com.bitmovin.player.playback.cast.CastSession2
import com.bitmovin.player.playback.cast.CastSessionInitializer
import com.bitmovin.player.playback.config.LicenseInfo
import com.bitmovin.player.errors.ErrorSink
import com.bitmovin.player.eventqueue.EventSink
import com.bitmovin.player.impression.ImpressionHandler
import com.bitmovin.player.playback.license.LicenseService
import com.bitmovin.player.playback.metadata.MetadataService
import com.bitmovin.player.playback.network.NetworkManager
import com.bitmovin.player.audioquality.AudioQualityProvider
import com.bitmovin.player.videoquality.VideoQualityProvider
import com.bitmovin.player.playback.source.SourceService
import com.bitmovin.player.playback.surface.SurfaceService
import com.bitmovin.player.playback.system.SystemSourceService
import com.bitmovin.player.playback.track.TrackService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication

/**
 * The protected constructor takes intendedToUseCast directly; when it is false, isCastEnabled
 * returns false whatever the configuration says, so no cast player is ever created in init.
 */
open class BitmovinPlayer protected constructor(
    private val context: Context,
    playerConfiguration: PlayerConfiguration,
    private val intendedToUseCast: Boolean
) : PlayerAPI {

    /**
     * Substitutes a default PlayerConfiguration for null and always passes true, so cast support
     * then depends only on the remote control configuration.
     */
    constructor(
        context: Context,
        playerConfiguration: PlayerConfiguration?
    ) : this(context, playerConfiguration ?: PlayerConfiguration(), true)

    /**
     * Factory for both the player module and the cast module; the cast module is built from it at
     * most once and cached in koinModule.
     */
    private val koinFactory: ModuleFactory = CastFactoryProvider.create()
    private var koinModule: Module? = null
    private val koin: ServiceLocator
    /**
     * castPlayer and castScope stay null until getOrCreateCastPlayer runs, and
     * releaseCastResources sets them back to null.
     */
    private var castPlayer: CastPlayer? = null
    private var castScope: CastScope? = null

    private val handler: Handler
    private val eventEmitter: EventSink
    private val configurationProvider: LicenseInfo
    private val playbackStateManager: ErrorSink
    private val networkManager: NetworkManager
    /**
     * Resolved with getOrNull, so it may be absent; stopAllServices skips it in that case.
     */
    private val castSessionManager: ImpressionHandler?
    private val mediaCache: MediaCache

    private val localPlayer: LocalPlayer
    /**
     * Set only in release and never cleared, so a destroyed instance cannot be reused.
     */
    private var destroyed = false
    private var castFlag = false

    /**
     * The module must be loaded before any get call, and LicenseInfo must receive the
     * configuration before isCastEnabled reads it at the end of this block.
     */
    init {
        // True only when the runtime class is exactly PlayerType; any other class, including
        // subclasses of it, passes false.
        val enableSetupProcessing: Boolean = this::class == PlayerType::class
        val playerModule = koinFactory.create(player = enableSetupProcessing)
        koin = ServiceLocatorFactory.create(koinApplication {
            androidContext(context)
        })

        koin.load(playerModule)

        handler = koin.get()
        eventEmitter = koin.get()
        configurationProvider = koin.get<LicenseInfo>().also {
            it.setPlayerConfiguration(playerConfiguration)
        }
        playbackStateManager = koin.get()
        networkManager = koin.get()
        castSessionManager = koin.getOrNull()
        mediaCache = koin.get()
        localPlayer = koin.get()

        // The setup objects register themselves with the player on construction
        CastServiceSetup(context = this)

        // isCasting is passed as a function reference, so the setup reads the current cast state
        // on every check rather than a value captured here.
        CastPlaybackSetup(
            source = localPlayer,
            start = CastStarter(context = this),
            stop = CastStopper(context = this),
            isCasting = ::isCasting
        )

        CastTrackSetup(
            source = localPlayer,
            start = CastSessionStarter(context = this),
            stop = CastSessionStopper(context = this),
            isCasting = ::isCasting
        )

        // Every emitted ErrorEvent reaches onError, which defers the handling to the handler.
        eventEmitter.addListener(::onError)

        // The cast player is created eagerly only when both conditions hold; otherwise castPlayer
        // stays null and every call routes to localPlayer.
        if (isCastEnabled() && BitmovinCastManager.isInitialized()) {
            getOrCreateCastPlayer()
        }
    }

    /**
     * Null listeners are ignored, and after destroy the call does nothing.
     */
    open fun addEventListener(eventListener: EventListener<*>?) {
        if (destroyed) return
        if (eventListener != null) {
            eventEmitter.addListener(eventListener)
        }
    }

    /**
     * Call this method once you are finished with using the player, so the player can release all internal resources.
     */
    open fun destroy() = release()

    /**
     * Returns null after destroy, because getTrackApi then yields null.
     */
    override fun getAudio(): AudioTrack? = getTrackApi()?.audio

    override fun getAvailableAudio(): Array<AudioTrack?> =
        getTrackApi()?.availableAudio ?: emptyArray()

    override fun getAvailableSubtitles(): Array<SubtitleTrack?> =
        getTrackApi()?.availableSubtitles ?: emptyArray()

    /**
     * Null after destroy; otherwise it is the configuration handed to LicenseInfo in init.
     */
    open val config: PlayerConfiguration?
        get() = if (destroyed) {
            null
        } else {
            configurationProvider.configuration
        }

    /**
     * getTrackApi is null only after destroy, so these fallbacks appear only then: for example,
     * getCurrentTime returns negative infinity and getDroppedVideoFrames returns 0.
     */
    override fun getCurrentTime() = getTrackApi()?.currentTime ?: Double.NEGATIVE_INFINITY

    override fun getDroppedVideoFrames() = getTrackApi()?.droppedVideoFrames ?: 0

    override fun getDuration() = getTrackApi()?.duration ?: Double.NEGATIVE_INFINITY

    override fun getMaxTimeShift() = getTrackApi()?.maxTimeShift ?: Double.NEGATIVE_INFINITY

    override fun getPlaybackAudioData() = getTrackApi()?.playbackAudioData

    override fun getPlaybackSpeed() = getTrackApi()?.playbackSpeed ?: Float.NEGATIVE_INFINITY

    override fun getSubtitle() = getTrackApi()?.subtitle

    override fun isAd() = getTrackApi()?.isAd() ?: false

    /**
     * The elvis binds tighter than &&, so this is false after destroy, false with no cast player,
     * and otherwise the cast player's own answer.
     */
    open fun isCasting() = !destroyed && castPlayer?.isCasting() ?: false

    /**
     * Always asks the local player, even while casting.
     */
    open fun isLive() = !destroyed && localPlayer.isLive()

    override fun isMuted() = getPlaybackApi()?.isMuted() ?: false

    override fun isPlaying() = getPlaybackApi()?.isPlaying() ?: false

    /**
     * Loads a media source
     */
    open fun load(sourceConfiguration: SourceConfiguration) {
        if (destroyed) return
        // The source configuration is stored before loading, so it is recorded even if a load
        // throws.
        configurationProvider.setSourceConfiguration(sourceConfiguration)
        // If localPlayer.load throws, castPlayer.load is skipped; the LoadException is turned into
        // a posted error instead of propagating, and autoplay is still attempted afterwards.
        try {
            localPlayer.load(sourceConfiguration)
            castPlayer?.load(sourceConfiguration)
        } catch (e: LoadException) {
            playbackStateManager.postError(e.reason())
        }
        autoplayIfEnabled()
    }

    /**
     * Loads a single source item, taking the start offset from its options
     */
    open fun load(sourceItem: SourceItem) {
        // Builds a fresh configuration holding only this item and copies the start offset and its
        // timeline reference from the item's options; the destroyed check happens in the delegated
        // load.
        val configuration = SourceConfiguration()
        configuration.startOffset = sourceItem.options.startOffset
        configuration.startOffsetTimelineReference = sourceItem.options.startOffsetTimelineReference
        configuration.addSourceItem(sourceItem)
        load(configuration)
    }

    /**
     * Mutes the Player
     */
    override fun mute() {
        // Routed through getPlaybackApi, so commands go to the cast player as soon as a session
        // has started, even before it reports casting.
        getPlaybackApi()?.mute()
    }

    /**
     * Pauses the Player
     */
    override fun pause() {
        getPlaybackApi()?.pause()
    }

    /**
     * Starts Playback
     */
    override fun play() {
        getPlaybackApi()?.play()
    }

    open fun removeEventListener(eventListener: EventListener<*>?) {
        if (destroyed) return
        if (eventListener != null) {
            eventEmitter.removeListener(eventListener)
        }
    }

    /**
     * Seeks to a given point in time
     */
    override fun seek(time: Double) {
        getPlaybackApi()?.seek(time)
    }

    override fun setAudio(identifier: String?) {
        getTrackApi()?.setAudio(identifier)
    }

    /**
     * Applied to both players, cast first, so they stay in step when switching.
     */
    open fun setPlaybackSpeed(speed: Float) {
        if (destroyed) return
        castPlayer?.setPlaybackSpeed(speed)
        localPlayer.setPlaybackSpeed(speed)
    }

    override fun setSubtitle(identifier: String?) {
        getTrackApi()?.setSubtitle(identifier)
    }

    open fun setSurface(surface: Surface?) {
        // Surfaces are only ever given to the local player.
        if (destroyed) return
        // todo: check if this needs to be propagated to the cast player
        localPlayer.setSurface(surface)
    }

    open fun setSurface(surfaceHolder: SurfaceHolder?) {
        if (destroyed) return
        // todo: check if this needs to be propagated to the cast player
        localPlayer.setSurface(surfaceHolder)
    }

    override fun setVolume(volume: Int) {
        getPlaybackApi()?.setVolume(volume)
    }

    override fun timeShift(offset: Double) {
        getTrackApi()?.timeShift(offset)
    }

    /**
     * Unloads both players; a null cast player is skipped.
     */
    open fun unload() {
        if (destroyed) return
        localPlayer.unload()
        castPlayer?.unload()
    }

    /**
     * Unmutes the Player
     */
    override fun unmute() {
        getPlaybackApi()?.unmute()
    }

    /**
     * Posting moves the handling out of the emitter's dispatch into a later message on the
     * handler's thread.
     */
    private fun onError(event: ErrorEvent) {
        handler.post {
            handleError(event)
        }
    }

    /**
     * Every error unloads both players; codes 1016, 1017 and 1018 also release the whole player,
     * after which later errors find unload a no-op.
     */
    private fun handleError(event: ErrorEvent) {
        unload()
        when (event.code) {
            1016,
            1017,
            1018 -> {
                destroy()
                if (!destroyed) release()
            }
        }
    }

    /**
     * Uses the wider session check, so a started but not yet casting session already takes
     * playback commands.
     */
    private fun getPlaybackApi(): PlayerAPI? = when {
        destroyed -> null
        isCastSessionActive() -> castPlayer
        else -> localPlayer
    }

    /**
     * Uses isCasting only, so queries stay on the local player until the cast player actually
     * casts.
     */
    private fun getTrackApi(): PlayerAPI? = when {
        destroyed -> null
        isCasting() -> castPlayer
        else -> localPlayer
    }

    /**
     * A missing remote control configuration counts as disabled.
     */
    private fun isCastEnabled(): Boolean {
        if (!intendedToUseCast) return false
        return configurationProvider.configuration.remoteControlConfiguration?.isCastEnabled ?: false
    }

    /**
     * Reads castPlayer once, so the null check and the two calls use the same instance.
     */
    private fun isCastSessionActive() = castPlayer.let {
        it != null && (it.isCasting() || it.isSessionStarted())
    }

    /**
     * Idempotent through the flag, which is set first so that calls made during teardown see a
     * destroyed player. DestroyEvent is emitted before the emitter is stopped, so listeners still
     * receive it, and the container is closed last because the steps before it still resolve
     * services from it.
     */
    private fun release() {
        if (destroyed) return
        destroyed = true
        eventEmitter.emit(DestroyEvent())
        localPlayer.destroy()
        releaseCastResources()
        stopAllServices()
        koin.close()
    }

    /**
     * The cast services are stopped before the module is unloaded, since stopCastServices resolves
     * them from the container; when the module is not loaded, both steps are skipped.
     */
    private fun releaseCastResources() {
        castPlayer?.destroy()
        castPlayer = null

        castScope?.release()
        castScope = null

        koinModule?.let { module ->
            if (koin.modules().contains(module)) {
                stopCastServices()
                koin.unload(module)
            }
        }
    }

    /**
     * Reuses the cached module and cast player when present; the module is built with the receiver
     * version from the cast manager and loaded only if the container lacks it. The cast scope is
     * resolved once, together with the cast player, with this player passed as a parameter.
     */
    private fun getOrCreateCastPlayer(): CastPlayer {

        val module = this.koinModule ?: koinFactory.create(
            googleCastReceiverVersion = BitmovinCastManager.getInstance().googleCastReceiverVersion
        ).also {
            koinModule = it
        }

        if (!koin.modules().contains(module)) {
            koin.load(module)
        }

        return castPlayer ?: koin.get<CastPlayer>().also {
            castScope = koin.get { parametersOf(PlayerParameter(player = this)) }
            castPlayer = it
        }
    }

    // Starts local playback when autoplay is enabled and no cast session is active
    private fun autoplayIfEnabled() {
        // Comparing with true treats a null config, which is returned after destroy, or a null
        // playback configuration as autoplay disabled.
        if (true == config?.playbackConfiguration?.isAutoplayEnabled
            && !isCastSessionActive()
            && !destroyed
        ) {
            localPlayer.play()
        }
    }

    private fun stopAllServices() {
        // Stops the services of the player scope; the shared components are stopped last
        koin.get<SurfaceService>().stop()
        koin.get<MetadataService>().stop()
        koin.get<BufferService>().stop()
        koin.get<VideoQualityProvider>().stop()
        koin.get<SourceService>().stop()
        koin.get<AudioQualityProvider>().stop()
        koin.get<SystemSourceService>().stop()
        koin.get<TrackService>().stop()
        koin.get<AdService>().stop()
        koin.get<LicenseService>().stop()
        castSessionManager?.stop()
        networkManager.stop()
        mediaCache.stop()
        eventEmitter.stop()
        configurationProvider.stop()
        playbackStateManager.stop()
    }

    /**
     * The named qualifier and ServiceScope.Cast select the cast instances instead of the
     * player-scoped ones; CastSessionInitializer is optional and is only closed when it is
     * registered.
     */
    private fun stopCastServices() {
        // Stops the services that were registered for the cast scope
        koin.get<CastSession2>().stop()
        koin.getOrNull<CastSessionInitializer>()?.close()

        koin.get<EventSink>(named("CastEventEmitter")).stop()
        val castServiceScope = ServiceScope.Cast
        koin.get<MetadataService>(castServiceScope).stop()
        koin.get<SurfaceService>(castServiceScope).stop()
        koin.get<BufferService>(castServiceScope).stop()
        koin.get<SourceService>(castServiceScope).stop()
        koin.get<VideoQualityProvider>(castServiceScope).stop()
        koin.get<AudioQualityProvider>(castServiceScope).stop()
        koin.get<SystemSourceService>(castServiceScope).stop()
    }
}
