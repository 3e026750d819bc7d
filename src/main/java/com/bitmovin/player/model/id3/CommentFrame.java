/*
 * ID3 comment frame holding language, description and text strings, with equals and hashCode over
 * all three.
 */
package com.bitmovin.player.model.id3;

import com.bitmovin.player.util.objects.ObjectUtils;

public class CommentFrame extends Id3Frame {

	public final String language;
	public final String description;
	public final String text;


	public CommentFrame(String language, String description, String text) {
		super("COMM");
		this.language = language;
		this.description = description;
		this.text = text;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(!(obj instanceof CommentFrame)) {
			return false;
		}

		CommentFrame other = (CommentFrame) obj;
		// Fields are compared in the order language, description, text, stopping at the first
		// mismatch.
		if(!ObjectUtils.areEqual(this.language, other.language)) {
			return false;
		} else if(!ObjectUtils.areEqual(this.description, other.description)) {
			return false;
		} else {
			return ObjectUtils.areEqual(this.text, other.text);
		}
	}

	@Override
	public int hashCode() {
		// Null strings hash to 0, and each field is folded in with a multiplier of 31 over the
		// same fields that equals compares.
		int result = this.language != null ? this.language.hashCode() : 0;
		result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
		result = 31 * result + (this.text != null ? this.text.hashCode() : 0);
		return result;
	}
}
