package tv.caldelio.threeready.api.config.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class to get data from different resources.
 *
 */

public class ResourceUtils {

    /**
     * Return the requested resource reading all the text file lines one by one
     */
    public static String readRawTextResource(Context context, int resourceId) throws IOException {
        InputStream inputStream = null;
        BufferedReader reader = null;
        String line;
        StringBuilder text = new StringBuilder();
        try {
            // A missing resource id throws Resources.NotFoundException, which is unchecked and not
            // covered by the IOException signature.
            inputStream = context.getResources().openRawResource(resourceId);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine strips line endings and "\n" is appended after each line, so "\r\n" becomes
            // "\n". A non-empty result always ends with "\n", and an empty resource gives "".
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            return text.toString();
        } finally {
            // The reader only wraps this stream, so closing the stream releases the resource.
            FileUtils.closeSafe(inputStream);
        }
    }
}
