package com.bitmovin.player.model.id3;

import com.bitmovin.player.model.Metadata;

/**
 * Common base that lets ID3 frames be stored as Metadata entries.
 */
public abstract class Id3Frame implements Metadata.Entry {

	/**
	 * The four character identifier for the frame.
	 */
	public Id3Frame(String id) {
	}
}
