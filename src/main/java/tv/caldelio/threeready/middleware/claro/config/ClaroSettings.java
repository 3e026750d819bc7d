package tv.caldelio.threeready.middleware.claro.config;

import android.content.ContentValues;
import android.net.Uri;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.CacheMethods;

/**
 * Definition for claro specific settings.
 */
public enum ClaroSettings implements CacheMethods {
    // -- values set via configuration --

    /**
     * Retry offset for the next SSO authentication.
     */
    ssoAuthenticationNextDelay,

    /**
     * Retry offset for the next CRM authentication.
     */
    crmAuthenticationNextDelay,

    /**
     * The root category id of the 3ready remove portal.
     */
    worldRootId,

    /**
     * The nagra registration id.
     */
    nagraId,

    /**
     * The CPE registration id.
     */
    cpeId;

    @Override
    public String getName() {
        return name();
    }

    @Override
    public Uri getContentUri() {
        return ConfigContract.Settings.CONTENT_URI;
    }

    /**
     * Builds one settings row. The caller's timestamp is stored as last_updated without change.
     */
    @Override
    public ContentValues toContentValues(long timestamp, String value) {
        ContentValues values = new ContentValues();
        // The row key is the constant's name, so renaming a constant leaves any value stored under
        // the old name unreachable.
        values.put("_id", getName());
        values.put("value", value);
        values.put("last_updated", timestamp);
        return values;
    }

    @Override
    public String getMethod() {
        // All constants share this one method name.
        return "get_settings_data";
    }
}
