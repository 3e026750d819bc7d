package tv.caldelio.threeready.app;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.threeready.data.settings.BucketManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Forgets, after each test, the process-wide LocalBroadcastManager, as a new process would: it
 * keeps the first test's application and every receiver registered since, so an error logged in
 * one test would otherwise reach the activities of earlier tests (whose handling may restart the
 * process). The BucketManager's buckets go too: a channel left there by one test's number entry
 * would move a later test's mini EPG. Robolectric calls reset after each test on the providers
 * named in META-INF/services.
 */
public class PerTestStaticState implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(BucketManager.class, "buckets").clear();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
