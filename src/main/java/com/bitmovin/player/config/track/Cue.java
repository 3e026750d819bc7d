/*
 * Describes a timed subtitle cue that carries text, HTML or a bitmap, plus layout hints:
 * alignment, line, position, anchors, size, bitmap height and window color. The two public short
 * constructors go through a private one that fills every layout field with an unset marker. The
 * full constructor stores all values as given. Line and anchor kinds are integer-coded enums, and
 * their fromValue maps unknown codes to TYPE_UNSET. Gson serializes the image through
 * CueBitmapAdapter.
 */
package com.bitmovin.player.config.track;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;

import com.bitmovin.player.json.CueBitmapAdapter;
import com.google.gson.annotations.JsonAdapter;

public class Cue {
    /**
     * TYPE_UNSET holds Integer.MIN_VALUE, so it cannot collide with the real codes 0 and 1.
     */
    public enum LineType {
        TYPE_UNSET(Integer.MIN_VALUE),
        LINE_TYPE_FRACTION(0),
        LINE_TYPE_NUMBER(1);

        /**
         * Any value other than 0 or 1 returns TYPE_UNSET. That includes Integer.MIN_VALUE, so
         * getValue followed by fromValue gives back every constant unchanged.
         */
        public static LineType fromValue(int value) {
            switch( value ) {
                case 0: return LINE_TYPE_FRACTION;
                case 1: return LINE_TYPE_NUMBER;
                default: return TYPE_UNSET;
            }
        }

        private int value;

        LineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AnchorType {
        TYPE_UNSET(Integer.MIN_VALUE),
        ANCHOR_TYPE_START(0),
        ANCHOR_TYPE_MIDDLE(1),
        ANCHOR_TYPE_END(2);

        /**
         * Codes 0, 1 and 2 map to start, middle and end. Anything else, for example 3 or -1,
         * yields TYPE_UNSET.
         */
        public static AnchorType fromValue(int value) {
            switch( value ) {
                case 0: return ANCHOR_TYPE_START;
                case 1: return ANCHOR_TYPE_MIDDLE;
                case 2: return ANCHOR_TYPE_END;
                default: return TYPE_UNSET;
            }
        }

        private int value;

        AnchorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private float bitmapHeight;

    private double end;

    private float fractionalPosition;

    private String html;

    /**
     * Gson serializes and deserializes this field with CueBitmapAdapter instead of its default
     * reflective handling.
     */
    @JsonAdapter(CueBitmapAdapter.class)
    private Bitmap image;

    private float line;

    private AnchorType lineAnchor;

    private LineType lineType;

    private AnchorType positionAnchor;

    private float size;

    private double start;

    private String text;

    private Layout.Alignment textAlignment;

    private int windowColor;

    /**
     * Text cue: the image is null and every layout field takes the unset defaults.
     */
    public Cue(double startTime, double endTime, String text, String html) {
        this(startTime, endTime, text, html, null);
    }

    /**
     * Image cue: text and html are null and the layout fields are unset.
     */
    public Cue(double startTime, double endTime, Bitmap image) {
        this(startTime, endTime, null, null, image);
    }

    /**
     * Sets line, position, size and bitmapHeight to -Float.MAX_VALUE and each enum to TYPE_UNSET
     * as unset markers. textAlignment stays null and windowColor is Color.BLACK.
     */
    private Cue(double start, double end, String text, String html, Bitmap image) {
        this(start, end, text, html, image, null, -Float.MAX_VALUE, LineType.TYPE_UNSET, AnchorType.TYPE_UNSET,
                -Float.MAX_VALUE, AnchorType.TYPE_UNSET,  -Float.MAX_VALUE, -Float.MAX_VALUE, false,
                Color.BLACK);
    }

    /**
     * Stores every argument without validation. A null lineType or anchor is kept as null rather
     * than being turned into TYPE_UNSET.
     */
    public Cue(double start,
               double end,
               String text,
               String html,
               Bitmap image,
               Layout.Alignment textAlignment,
               float line,
               LineType lineType,
               AnchorType lineAnchor,
               float position,
               AnchorType positionAnchor,
               float size,
               float bitmapHeight,
               boolean windowColorSet,
               int windowColor) {
        this.start = start;
        this.end = end;
        this.html = html;
        this.text = text;
        this.image = image;

        this.textAlignment = textAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        // The position argument is kept as fractionalPosition and returned by
        // getFractionalPosition.
        this.fractionalPosition = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColor = windowColor;
    }

    public float getBitmapHeight() {
        return bitmapHeight;
    }

    public double getEnd() {
        return end;
    }

    public float getFractionalPosition() {
        return fractionalPosition;
    }

    public String getHtml() {
        return html;
    }

    public Bitmap getImage() {
        return image;
    }

    public float getLine() {
        return line;
    }

    public AnchorType getLineAnchor() {
        return lineAnchor;
    }

    public LineType getLineType() {
        return lineType;
    }

    public AnchorType getPositionAnchor() {
        return positionAnchor;
    }

    public float getSize() {
        return size;
    }

    public double getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public Layout.Alignment getTextAlignment() {
        return textAlignment;
    }

    public int getWindowColor() {
        return windowColor;
    }
}
