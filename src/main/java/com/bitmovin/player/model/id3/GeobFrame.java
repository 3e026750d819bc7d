/*
 * ID3 general encapsulated object frame: MIME type, filename, description and raw bytes, compared
 * and hashed by value. The data array is kept as passed in, not copied.
 */
package com.bitmovin.player.model.id3;

import com.bitmovin.player.util.objects.ObjectUtils;

import java.util.Arrays;

public class GeobFrame extends Id3Frame {

	public final String mimeType;
	public final String filename;
	public final String description;
	public final byte[] data;

	public GeobFrame(String mimeType, String filename, String description, byte[] data) {
		super("GEOB");
		this.mimeType = mimeType;
		this.filename = filename;
		this.description = description;
		this.data = data;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(!(obj instanceof GeobFrame)) {
			return false;
		}

		GeobFrame other = (GeobFrame) obj;
		// The three strings are checked before the byte array, so the element-wise comparison runs
		// only when all the strings match.
		if(!ObjectUtils.areEqual(this.mimeType, other.mimeType)) {
			return false;
		} else if(!ObjectUtils.areEqual(this.filename, other.filename)) {
			return false;
		} else if(!ObjectUtils.areEqual(this.description, other.description)) {
			return false;
		} else {
			return Arrays.equals(this.data, other.data);
		}
	}

	@Override
	public int hashCode() {
		int result = this.mimeType != null ? this.mimeType.hashCode() : 0;
		result = 31 * result + (this.filename != null ? this.filename.hashCode() : 0);
		result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
		// Arrays.hashCode covers the data content, so two frames with equal bytes held in
		// different arrays hash alike.
		result = 31 * result + Arrays.hashCode(this.data);
		return result;
	}
}
