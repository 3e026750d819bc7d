/*
 * Fluent wrapper that fills one Bundle through chained put calls and hands it out from build.
 */
package tv.caldelio.threeready.api.generic.helper;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Class to build bundles.
 *
 */
public class BundleBuilder {
    /**
     * Every build call returns this same instance, so a put made after build still changes a
     * bundle that was already handed out.
     */
    private final Bundle bundle = new Bundle();

    public BundleBuilder put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder put(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder put(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
