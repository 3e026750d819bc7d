package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The font used for a font type, read from the font config file. The name is the font resource
 * name; the factors scale the text size, line spacing and letter spacing, and are 1 when absent.
 */
public class FontConfig implements Serializable {

    @SerializedName("type")
    private FontType type;

    @SerializedName("name")
    private String name;

    @SerializedName("text_size_factor")
    private Float textSizeFactor;

    @SerializedName("line_spacing_extra_factor")
    private Float lineSpacingExtraFactor;

    @SerializedName("letter_spacing_factor")
    private Float letterSpacingFactor;

    public FontType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public float getTextSizeFactor() {
        return textSizeFactor == null ? 1.0f : textSizeFactor;
    }

    public float getLineSpacingExtraFactor() {
        return lineSpacingExtraFactor == null ? 1.0f : lineSpacingExtraFactor;
    }

    public float getLetterSpacingFactor() {
        return letterSpacingFactor == null ? 1.0f : letterSpacingFactor;
    }
}
