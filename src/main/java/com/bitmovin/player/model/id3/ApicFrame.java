/*
 * ID3 picture frame holding MIME type, description, picture type and picture bytes, with
 * value-based equals and hashCode over all four fields. The byte array is stored as given, so
 * changing it later changes equality and hash.
 */
package com.bitmovin.player.model.id3;

import com.bitmovin.player.util.objects.ObjectUtils;

import java.util.Arrays;

public class ApicFrame extends Id3Frame {

	public final String mimeType;
	public final String description;
	public final int pictureType;
	public final byte[] pictureData;

	public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
		super("APIC");
		this.mimeType = mimeType;
		this.description = description;
		this.pictureType = pictureType;
		this.pictureData = pictureData;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(!(obj instanceof  ApicFrame)) {
			return false;
		}

		ApicFrame other = (ApicFrame) obj;
		// The int picture type is compared first as the cheapest check, and the byte array is
		// compared last, element by element.
		if(this.pictureType != other.pictureType) {
			return false;
		} else if(!ObjectUtils.areEqual(this.mimeType, other.mimeType)) {
			return false;
		} else if(!ObjectUtils.areEqual(this.description, other.description)) {
			return false;
		} else {
			return Arrays.equals(this.pictureData, other.pictureData);
		}
	}

	@Override
	public int hashCode() {
		int result = this.mimeType != null ? this.mimeType.hashCode() : 0;
		result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
		result = 31 * result + this.pictureType;
		// Arrays.hashCode hashes content to match Arrays.equals in equals, and a null array hashes
		// to 0.
		result = 31 * result + Arrays.hashCode(this.pictureData);
		return result;
	}
}
