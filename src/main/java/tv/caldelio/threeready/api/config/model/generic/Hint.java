package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Hint screens from the config, one image URL per screen.
 */
public class Hint implements Serializable {

    private static final String TAG = Hint.class.getCanonicalName();

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("enabled_settings")
    private Boolean mEnabledSettings;

    @SerializedName("enabled_tutorial")
    private Boolean mEnabledTutorial;

    @SerializedName("Images")
    private Images mImages;

    /**
     * @return The identifier of the hint.
     */
    public String getId() {
        return mId;
    }

    /**
     * @return True if the hint has multiple screens.
     */
    public boolean hasMultipleScreens() {
        return getNumberOfImages() > 1;
    }

    /**
     * @return The number of screens of the hint.
     */
    public int getNumberOfImages() {
        // Needs the "Images" object and its "en" list. If either is absent, this throws
        // NullPointerException.
        return getImages().size();
    }

    /**
     * Get the hint screen by position.
     *
     * @param imagePosition The position of the image.
     * @return url to the image to be shown.
     */
    public String getImage(int imagePosition) {
        // An index outside the list is logged and returns null rather than throwing.
        try {
            return getImages().get(imagePosition);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "cannot retrieve image from pos: "
                    + imagePosition + "language: "
                    + FlavoredLocaleUtils.getApplicationLanguage(), e);
            return null;
        }
    }

    /**
     * Returns the list of image urls of the hint. Always the english ones.
     */
    public List<String> getImages() {
        String language = FlavoredLocaleUtils.getApplicationLanguage();
        // Every language, "nl" and "fr" included, resolves to the English list.
        switch (language) {
            case "en":
            default:
                return mImages.getEn();
        }
    }

    public static class Images implements Serializable {

        @SerializedName("nl")
        List<String> mNl = null;

        @SerializedName("fr")
        List<String> mFr = null;

        @SerializedName("en")
        List<String> mEn = null;

        public List<String> getEn() {
            return mEn;
        }

    }
}
