package tv.caldelio.threeready.data.utils;

import android.text.TextUtils;

/**
 * Utility functions to modify urls before loading them.
 */
public class UrlUtils {

    /**
     * Update the original picture endpoint to new one if needed.
     *
     * @param imageUrl The url to update.
     * @return The updated url.
     */
    public static String updatePictureUrlToNewEndpoint(String imageUrl) {
        // The image keys are the same, only the domain is changed.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("//mw.tvoperator.example")) {
            return imageUrl.replace("//mw.tvoperator.example", "//amw.tvoperator.example");
        }
        return imageUrl;
    }
}
