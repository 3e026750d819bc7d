/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;
import android.text.Layout;

/** One subtitle cue: text or a bitmap, with its placement on the screen. */
public final class Cue {
    /** Marks an unset dimension. */
    public static final float DIMEN_UNSET = -Float.MAX_VALUE;
    /** Marks an unset type. */
    public static final int TYPE_UNSET = Integer.MIN_VALUE;

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    public final float bitmapHeight;
    public final int windowColor;

    private Cue(Builder b) {
        text = b.text;
        textAlignment = b.textAlignment;
        bitmap = b.bitmap;
        line = b.line;
        lineType = b.lineType;
        lineAnchor = b.lineAnchor;
        position = b.position;
        positionAnchor = b.positionAnchor;
        size = b.size;
        bitmapHeight = b.bitmapHeight;
        windowColor = b.windowColor;
    }

    /** Builds a cue; every value not set stays unset. */
    public static final class Builder {
        private CharSequence text;
        private Layout.Alignment textAlignment;
        private Bitmap bitmap;
        private float line = DIMEN_UNSET;
        private int lineType = TYPE_UNSET;
        private int lineAnchor = TYPE_UNSET;
        private float position = DIMEN_UNSET;
        private int positionAnchor = TYPE_UNSET;
        private float size = DIMEN_UNSET;
        private float bitmapHeight = DIMEN_UNSET;
        private int windowColor = 0xFF000000;

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setTextAlignment(Layout.Alignment textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        public Builder setLine(float line, int lineType) {
            this.line = line;
            this.lineType = lineType;
            return this;
        }

        public Builder setLineAnchor(int lineAnchor) {
            this.lineAnchor = lineAnchor;
            return this;
        }

        public Builder setPosition(float position) {
            this.position = position;
            return this;
        }

        public Builder setPositionAnchor(int positionAnchor) {
            this.positionAnchor = positionAnchor;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setBitmapHeight(float bitmapHeight) {
            this.bitmapHeight = bitmapHeight;
            return this;
        }

        public Builder setWindowColor(int windowColor) {
            this.windowColor = windowColor;
            return this;
        }

        /**
         * Unlike ExoPlayer's Cue, whose constructor fails when neither text nor bitmap is set or
         * when both are, this stub builds a cue with any combination of the two, including
         * neither.
         */
        public Cue build() {
            return new Cue(this);
        }
    }
}
