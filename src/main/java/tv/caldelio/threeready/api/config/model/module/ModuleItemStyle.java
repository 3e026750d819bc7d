/*
 * Holds the display style of a module's items, filled by Gson from the JSON keys named in each
 * @SerializedName or, in code, by the nested Builder. Optional values are tested through the has*
 * methods, which count a string as set when it is non-empty and a number as set when it is above
 * zero. Colours are kept as raw strings, and getTitleColor parses one on each call. The Builder
 * writes straight into one instance and skips null or non-positive input for most fields, so
 * defaults stay in place.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.generic.GradientStyle;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * Defines how the module elements should be configured.
 * Holds properties for size, colors, font and other display properties of the module.
 */
public class ModuleItemStyle implements Serializable {

    @SerializedName("height")
    private float height;

    @SerializedName("width")
    private float width;

    @SerializedName("title_color")
    private String titleColor;

    /**
     * The JSON key "font_size" fills titleFontSize; it stays 0 when the key is absent, and
     * hasFontSize then reports false.
     */
    @SerializedName("font_size")
    private float titleFontSize;

    @SerializedName("background_color")
    private String backgroundColor;

    /**
     * Stays null when the key "title_location" is absent.
     */
    @SerializedName("title_location")
    private TitleLocation titlePosition;

    @SerializedName("padding")
    private float padding;

    @SerializedName("icon")
    private String icon;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("gradient")
    private GradientStyle gradientStyle;

    /**
     * Stays 0 when absent; hasFocusScaleSize treats only positive values as configured.
     */
    @SerializedName("focus_scale_size")
    private float focusScaleSize;

    public float getTitleFontSize() {
        return titleFontSize;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing key and an empty string both
     * give false.
     */
    public boolean hasTitleColor() {
        return !TextUtils.isEmpty(titleColor);
    }

    public boolean hasFontSize() {
        return titleFontSize > 0;
    }

    /**
     * Passes the raw string to ColorUtils.parseColor with Color.BLACK as the default argument;
     * call hasTitleColor first to tell a configured colour from that default.
     */
    public int getTitleColor() {
        return ColorUtils.parseColor(titleColor, Color.BLACK);
    }

    public TitleLocation getTitlePosition() {
        return titlePosition;
    }

    public GradientStyle getGradient() {
        return gradientStyle;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public boolean hasBackgroundImage(){
        return !TextUtils.isEmpty(backgroundImage);
    }

    /**
     * Unlike getTitleColor, this returns the unparsed string, so callers must convert it
     * themselves.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(icon);
    }

    public float getFocusScaleSize() {
        return focusScaleSize;
    }

    public boolean hasFocusScaleSize() {
        return focusScaleSize > 0;
    }

    public static class Builder {
        private final ModuleItemStyle moduleItemStyle;

        public Builder() {
            moduleItemStyle = new ModuleItemStyle();
        }

        public Builder setIcon(String icon) {
            moduleItemStyle.icon = icon;
            return this;
        }

        /**
         * A null Integer leaves the field unchanged, and any other value is widened to float, e.g.
         * 18 becomes 18.0f; zero is stored, which leaves hasFontSize false.
         */
        public Builder setTitleFontSize(Integer fontSize) {
            if (fontSize != null) {
                moduleItemStyle.titleFontSize = fontSize;
            }
            return this;
        }

        public Builder setTitleColor(String titleColor) {
            if (titleColor != null) {
                moduleItemStyle.titleColor = titleColor;
            }
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            if (backgroundColor != null) {
                moduleItemStyle.backgroundColor = backgroundColor;
            }
            return this;
        }

        /**
         * Assigned without a null check, so passing null clears an image set earlier.
         */
        public Builder setBackgroundImage(String backgroundImage) {
            moduleItemStyle.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * Values of zero or below are ignored, e.g. setHeight(0) after setHeight(120) keeps 120.
         */
        public Builder setHeight(float height) {
            if (height > 0) {
                moduleItemStyle.height = height;
            }
            return this;
        }

        public Builder setWidth(float width) {
            if (width > 0) {
                moduleItemStyle.width = width;
            }
            return this;
        }

        public Builder setTitlePosition(TitleLocation titlePosition) {
            if (titlePosition != null) {
                moduleItemStyle.titlePosition = titlePosition;
            }
            return this;
        }

        /**
         * Returns the instance the builder has been filling, not a copy, so setters called after
         * build still change the returned object.
         */
        public ModuleItemStyle build() {
            return moduleItemStyle;
        }
    }
}
