/*
 * ID3 private frame pairing an owner string with opaque bytes. Equal owners and equal byte
 * contents make two frames equal, and hashCode combines the same two values.
 */
package com.bitmovin.player.model.id3;

import com.bitmovin.player.util.objects.ObjectUtils;

import java.util.Arrays;

public class PrivFrame extends Id3Frame {

	public final String owner;
	public final byte[] privateData;

	public PrivFrame(String owner, byte[] privateData) {
		super("PRIV");
		this.owner = owner;
		this.privateData = privateData;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(!(obj instanceof PrivFrame)) {
			return false;
		}

		PrivFrame other = (PrivFrame) obj;
		if(!ObjectUtils.areEqual(this.owner, other.owner)) {
			return false;
		} else {
			// Arrays.equals compares content, and two null arrays count as equal.
			return Arrays.equals(this.privateData, other.privateData);
		}
	}

	@Override
	public int hashCode() {
		int result = this.owner != null ? this.owner.hashCode() : 0;
		result = 31 * result + Arrays.hashCode(this.privateData);
		return result;
	}
}
