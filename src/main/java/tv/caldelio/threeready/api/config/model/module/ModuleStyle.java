/*
 * Holds the style of a whole module, read by Gson from JSON, with the style of its items nested
 * under "items". Colours are stored as strings and parsed on each call, while the background image
 * is returned as given.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.helper.ColorUtils;

public class ModuleStyle implements Serializable {

    @SerializedName("title_color")
    String mTitleColor;

    @SerializedName("text_color")
    String mTextColor;

    @SerializedName("background_color")
    String mBackgroundColor;

    @SerializedName("placeholder_color")
    String mPlaceholderColor;

    @SerializedName("background_image")
    String mBackgroundImage;

    @SerializedName("items")
    ModuleItemStyle mItemStyle;

    public ModuleItemStyle getItemStyle() {
        return mItemStyle;
    }

    public boolean hasTitleColor() {
        return !TextUtils.isEmpty(mTitleColor);
    }

    public int getTitleColor() {
        return ColorUtils.parseColor(mTitleColor, Color.BLACK);
    }

    /**
     * There is no has-check for this colour, so an absent key still yields whatever
     * ColorUtils.parseColor returns for it with the Color.BLACK default.
     */
    public int getBackgroundColor() {
        return ColorUtils.parseColor(mBackgroundColor, Color.BLACK);
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public boolean hasBackgroundImage() {
        return !TextUtils.isEmpty(mBackgroundImage);
    }
}
