/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast3

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.CastMediaLoader
import com.bitmovin.player.CastScope
import com.bitmovin.player.LocalPlayer
import com.bitmovin.player.PlayerParameter
import com.bitmovin.player.audioquality.AudioQualityProvider
import com.bitmovin.player.audioquality.CastAudioQualitySelector
import com.bitmovin.player.cast.remote.CastPlayer
import com.bitmovin.player.cast3.qualifier.ServiceScope
import com.bitmovin.player.config.quality.AudioQuality
import com.bitmovin.player.errors.ErrorReporter
import com.bitmovin.player.errors.ErrorSink
import com.bitmovin.player.eventqueue.EventSink
import com.bitmovin.player.eventqueue.PlayerEventSink
import com.bitmovin.player.module.cast.CastSession
import com.bitmovin.player.playback.StartableComponent
import com.bitmovin.player.playback.ad.AdService
import com.bitmovin.player.playback.buffer.BufferService
import com.bitmovin.player.playback.cache.MediaCache
import com.bitmovin.player.playback.cast.CastSession2
import com.bitmovin.player.playback.cast.CastSessionInitializer
import com.bitmovin.player.playback.config.LicenseInfo
import com.bitmovin.player.playback.license.LicenseService
import com.bitmovin.player.playback.messaging.CastMessagingService
import com.bitmovin.player.playback.metadata.MetadataService
import com.bitmovin.player.playback.network.NetworkManager
import com.bitmovin.player.playback.source.SourceService
import com.bitmovin.player.playback.surface.SurfaceService
import com.bitmovin.player.playback.system.SystemSourceService
import com.bitmovin.player.playback.track.TrackService
import com.bitmovin.player.videoquality.CastVideoQualitySelector
import com.bitmovin.player.videoquality.VideoQualityProvider
import com.google.android.gms.cast.framework.CastContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Builds the player's Koin modules: the player module (its event hub, configuration, error
 * reporting, the local renderer and the services that run with it, all started) and the cast
 * module (the cast player and the cast scope's services). The player module holds no impression
 * handler: impressions would go to the maker's server.
 */
class ModuleFactory {

    /** The player module; player tells whether the player is the SDK's own player type. */
    fun create(player: Boolean): Module = module {
        single { Handler(Looper.getMainLooper()) }
        single<EventSink> { PlayerEventSink() }
        single { LicenseInfo().started() }
        single<ErrorSink> { ErrorReporter(androidContext(), get()).started() }
        single { NetworkManager().started() }
        single { MediaCache().started() }
        single { LocalPlayer(get(), get(), get()) }
        single { SurfaceService().started() }
        single { MetadataService().started() }
        single { BufferService().started() }
        single { SourceService().started() }
        single { SystemSourceService().started() }
        single { TrackService().started() }
        single { AdService().started() }
        single { LicenseService().started() }
        single<VideoQualityProvider> { object : StartableComponent(), VideoQualityProvider {}.started() }
        single<AudioQualityProvider> {
            val localPlayer = get<LocalPlayer>()
            object : StartableComponent(), AudioQualityProvider {
                override fun saveCurrentQuality() {}
                override fun getPlaybackAudioData(): AudioQuality? = localPlayer.playbackAudioData
            }.started()
        }
    }

    /** The cast module, for the given receiver version (which nothing here depends on). */
    fun create(googleCastReceiverVersion: String?): Module = module {
        single(named("CastEventEmitter")) { PlayerEventSink() as EventSink }
        single { CastContext.getSharedInstance(androidContext()) }
        single { CastMessagingService(get(), get(named("CastEventEmitter"))) }
        single { CastMediaLoader(get()) }
        single { CastPlayer(get(), get(), get(), get(), get()).started() }
        factory { (parameter: PlayerParameter) -> CastScope(parameter.player) }
        single { CastSession(get(), get(named("CastEventEmitter"))) }
        single { CastSession2().started() }
        single { CastSessionInitializer() }
        single(ServiceScope.Cast) { MetadataService().started() }
        single(ServiceScope.Cast) { SurfaceService().started() }
        single(ServiceScope.Cast) { BufferService().started() }
        single(ServiceScope.Cast) { SourceService().started() }
        single(ServiceScope.Cast) { SystemSourceService().started() }
        single<VideoQualityProvider>(ServiceScope.Cast) {
            CastVideoQualitySelector(get(), get(), get<LicenseInfo>()).started()
        }
        single<AudioQualityProvider>(ServiceScope.Cast) {
            CastAudioQualitySelector(get(), get(), get<LicenseInfo>()).started()
        }
    }

    private fun <T : StartableComponent> T.started(): T = apply { start() }
}
