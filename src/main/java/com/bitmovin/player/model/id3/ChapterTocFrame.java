/*
 * ID3 table-of-contents frame: an element id, root and ordered flags, child element ids and nested
 * sub-frames, compared and hashed by value. Nested frames are compared through their own equals,
 * so equality goes down through the whole frame tree.
 */
package com.bitmovin.player.model.id3;

import com.bitmovin.player.util.objects.ObjectUtils;

import java.util.Arrays;

public class ChapterTocFrame extends Id3Frame {

	public final String elementId;
	public final boolean isRoot;
	public final boolean isOrdered;
	public final String[] children;
	private final Id3Frame[] subFrames;

	public ChapterTocFrame(String elementId, boolean isRoot, boolean isOrdered, String[] children, Id3Frame[] subFrames) {
		super("CTOC");
		this.elementId = elementId;
		this.isRoot = isRoot;
		this.isOrdered = isOrdered;
		this.children = children;
		this.subFrames = subFrames;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(!(obj instanceof ChapterTocFrame)) {
			return false;
		}

		ChapterTocFrame other = (ChapterTocFrame) obj;
		// The boolean flags are checked before the string and the arrays, which cost more to
		// compare.
		if(this.isRoot != other.isRoot) {
			return false;
		} else if(this.isOrdered != other.isOrdered) {
			return false;
		} else if(!ObjectUtils.areEqual(this.elementId, other.elementId)) {
			return false;
		} else if(!Arrays.equals(this.children, other.children)) {
			return false;
		} else {
			return Arrays.equals(this.subFrames, other.subFrames);
		}
	}

	@Override
	public int hashCode() {
		int result = this.elementId != null ? this.elementId.hashCode() : 0;
		// Each flag adds 1 or 0 before the next multiply by 31, so flipping one flag while the
		// other fields stay the same changes the hash.
		result = 31 * result + (this.isRoot ? 1 : 0);
		result = 31 * result + (this.isOrdered ? 1 : 0);
		result = 31 * result + Arrays.hashCode(this.children);
		result = 31 * result + Arrays.hashCode(this.subFrames);
		return result;
	}
}
