/*
 * Requests ads through the IMA SDK for one ad state at a time. The constructor builds an AdsLoader
 * from SDK settings shaped by the source's advertising configuration and attaches listeners that
 * only log. load marks the state LOADING, announces a manifest load on the event sink, then sends
 * the request, and release detaches the two listeners.
 */
package com.bitmovin.player.playback.ads;

import android.content.Context;

import com.bitmovin.player.api.event.data.AdManifestLoadEvent;
import com.bitmovin.player.config.advertising.AdvertisingConfiguration;
import com.bitmovin.player.config.advertising.BeforeInitializationCallback;
import com.bitmovin.player.playback.StartableComponent;
import com.bitmovin.player.playback.config.PlaybackConfig;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.playback.license.LicenseInfo;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ImaAdsLoader implements AdRequestHandler {

	private final static Logger logger = LoggerFactory.getLogger(ImaAdsLoader.class);
	private AdsLoader adsLoader;
	private EventSink playerAdapter;
	private LicenseInfo sourceProvider;

	private final ContentProgressProvider contentProgressProvider;
	private final AdsLoader.AdsLoadedListener adsLoadedListener;
	private final AdErrorEvent.AdErrorListener adErrorListener;


	public ImaAdsLoader(Context context, EventSink playerAdapter, LicenseInfo sourceProvider, PlaybackConfig config, AdDisplayContainer displayContainer) {
		// Always reports the content time as not ready, so IMA gets no content playback position.
		this.contentProgressProvider = new ContentProgressProvider() {
			public VideoProgressUpdate getContentProgress() {
				return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
			}
		};
		this.adsLoadedListener = new AdsLoader.AdsLoadedListener() {
			public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
				logger.debug("Ad manager loaded: " + event.getAdsManager());
			}
		};
		this.adErrorListener = new AdErrorEvent.AdErrorListener() {
			public void onAdError(AdErrorEvent event) {
				logger.error("Ad encountered error: " + event);
			}
		};
		// Both fields must be set before createSettings runs below, because it reads
		// sourceProvider and would throw on a null field.
		this.playerAdapter = playerAdapter;
		this.sourceProvider = sourceProvider;

		this.adsLoader = ImaSdkFactory.getInstance().createAdsLoader(context, this.createSettings(), displayContainer);

		this.adsLoader.addAdErrorListener(this.adErrorListener);
		this.adsLoader.addAdsLoadedListener(this.adsLoadedListener);
	}

	/**
	 * Runs the configured beforeInitialization callback first, then sets player type, version,
	 * auto-play off and debug off. Those four values therefore always override anything the
	 * callback set.
	 */
	private final ImaSdkSettings createSettings() {
		ImaSdkSettings sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
		AdvertisingConfiguration advertisingConfiguration = this.sourceProvider.getConfiguration().getAdvertisingConfiguration();
		if(advertisingConfiguration != null) {
			BeforeInitializationCallback beforeInitialization = advertisingConfiguration.getBeforeInitialization();
			if(beforeInitialization != null) {
				beforeInitialization.beforeInitialization(sdkSettings);
			}
		}
		sdkSettings.setPlayerType("bitmovin-player-android");
		sdkSettings.setPlayerVersion("2.67.0");
		sdkSettings.setAutoPlayAdBreaks(false);
		sdkSettings.setDebugMode(false);
		return sdkSettings;
	}

	/**
	 * Only detaches the listeners registered in the constructor, so later IMA load results and
	 * errors are no longer logged.
	 */
	public void release() {
		this.adsLoader.removeAdErrorListener(this.adErrorListener);
		this.adsLoader.removeAdsLoadedListener(this.adsLoadedListener);
	}

	public void load(AdState adState) {
		adState.setLoadState(AdLoadState.LOADING);
		AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
		// The source index must lie within the ad item's sources array, or this throws
		// ArrayIndexOutOfBoundsException.
		int position = adState.getSourceIndex();
		request.setAdTagUrl(adState.getAdItem().getSources()[position].getTag());
		request.setUserRequestContext(new RequestContext(adState));
		request.setContentProgressProvider(this.contentProgressProvider);
		// The VAST load timeout is given in milliseconds, so 8000 allows 8 seconds.
		request.setVastLoadTimeout(8000.0F);
		// The manifest-load event is sent before requestAds, so it goes out before the request is
		// issued.
		notifyManifestLoad(adState, this.playerAdapter);
		this.adsLoader.requestAds(request);
		this.logger.debug("Requested an ad: " + request.getAdTagUrl());
	}

	private static final void notifyManifestLoad(AdState adState, EventSink adsEventSink) {
		// Without a sink, the observer is not replaced and no event is sent, and the state simply
		// stays LOADING.
		if(adsEventSink == null) {
			return;
		}
		// Each call installs a fresh observer on the state before announcing the ad break.
		adState.setObserver(new AdStateObserver(adState, null));
		adsEventSink.send(new AdManifestLoadEvent(adState.getAdBreak(), null));
	}

	@Override
	public void attach(StartableComponent playerAdapter) {

	}
}
