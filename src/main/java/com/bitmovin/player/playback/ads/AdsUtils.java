/*
 * Static helpers for IMA ad support: a check for untracked player event classes, a classpath probe
 * for the IMA SDK, and conversion of companion ad containers into IMA companion slots. The public
 * methods delegate to private typed versions.
 */
package com.bitmovin.player.playback.ads;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.data.PausedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.config.advertising.CompanionAdContainer;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class AdsUtils {
	/**
	 * Only play, playing, paused and time-changed events count as tracked, and isUntrackedEvent is
	 * true for every other class.
	 */
	private static final List<KClass<? extends BitmovinPlayerEvent>> trackedEventTypes = CollectionsKt.listOf(new KClass[] {
	     Reflection.getOrCreateKotlinClass(PlayEvent.class), Reflection.getOrCreateKotlinClass(PlayingEvent.class), Reflection.getOrCreateKotlinClass(PausedEvent.class), Reflection.getOrCreateKotlinClass(TimeChangedEvent.class)});

	public static final boolean isNotTrackedEvent(KClass eventKClass) {
		return isUntrackedEvent(eventKClass);
	}

	public static final boolean isImaAvailable() {
		try {
			// Returns false through the catch when the IMA AdsLoader class cannot be found at run
			// time.
			Class adsLoaderClass = Class.forName("com.google.ads.interactivemedia.v3.api.AdsLoader");
			return adsLoaderClass != null;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * The raw list must hold only CompanionAdContainer objects, or building the slots throws
	 * ClassCastException. A null list throws NullPointerException.
	 */
	public static final List toCompanionSlots(List containers) {
		return buildCompanionSlots(containers);
	}

	private static final boolean isUntrackedEvent(KClass<? extends BitmovinPlayerEvent> eventKClass) {
		return !trackedEventTypes.contains(eventKClass);
	}

	public static final ImaSdkFactory getImaFactory() {
		return ImaSdkFactory.getInstance();
	}

	private static final List<CompanionAdSlot> buildCompanionSlots(List<CompanionAdContainer> containers) {
		ArrayList<CompanionAdSlot> slots = new ArrayList<>();

		for(Iterator<CompanionAdContainer> iterator = containers.iterator(); iterator.hasNext(); ) {
			CompanionAdContainer container = iterator.next();
			ImaSdkFactory factory = getImaFactory();
			CompanionAdSlot slot;
			// A container is skipped when there is no factory or the factory gives no slot, so the
			// result can be shorter than the input. For example, three containers with one failed
			// slot give two slots, in input order.
			if(factory != null && (slot = factory.createCompanionAdSlot()) != null) {
				slot.setContainer(container.getContainer());
				slot.setSize(container.getWidth(), container.getHeight());
			} else {
				slot = null;
			}

			if(slot != null) {
				slots.add(slot);
			}
		}

		return slots;
	}
}
