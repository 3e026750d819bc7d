/*
 * Defines the content URI and setting keys that the exported provider offers to other apps, under
 * an authority separate from the config provider.
 */
package tv.caldelio.threeready.api.config;

import android.content.ContentResolver;
import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Content Provider Contract for the /tv/caldelio/threeready/claro/exported app.
 * Exposes public information for other apps.
 *
 */
public class PublicContract {

    private static final Uri BASE_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("tv.caldelio.threeready.claro.exported")
            .build();

    public interface PublicSettings {
        String VIEW_NAME = BaseContract.tableName(PublicSettings.class);
        /**
         * Uses the fixed path "settings" rather than VIEW_NAME, so this URI does not follow the
         * table name.
         */
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "settings");
        String MIME_TYPE = BaseContract.mimeType(PublicSettings.class);

        String[] PUBLIC_KEYS = new String[]{
                "ssoSessionToken"
        };
    }

}
