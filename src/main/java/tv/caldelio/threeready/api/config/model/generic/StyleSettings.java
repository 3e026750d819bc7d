package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The styles of the buttons, fonts and content markers. A style that is absent or unknown is
 * the default one.
 */
public class StyleSettings implements Serializable {

    @SerializedName("button_style")
    private ButtonStyle buttonStyle;

    @SerializedName("font_style")
    private FontStyle fontStyle;

    @SerializedName("content_marker_style")
    private ContentMarkerStyle contentMarkerStyle;

    public ButtonStyle getButtonStyle() {
        return buttonStyle == null ? ButtonStyle.DEFAULT : buttonStyle;
    }

    public FontStyle getFontStyle() {
        return fontStyle == null ? FontStyle.DEFAULT : fontStyle;
    }

    public ContentMarkerStyle getContentMarkerStyle() {
        return contentMarkerStyle == null ? ContentMarkerStyle.DEFAULT : contentMarkerStyle;
    }
}
