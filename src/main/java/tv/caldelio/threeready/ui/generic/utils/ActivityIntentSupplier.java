/*
 * Builds the intent that starts MainActivity as a main entry point from any context.
 */
package tv.caldelio.threeready.ui.generic.utils;

import android.content.Context;
import android.content.Intent;

import tv.caldelio.threeready.ui.generic.activity.MainActivity;

public class ActivityIntentSupplier {
    private final Context context;

    public ActivityIntentSupplier(Context context) {
        this.context = context;
    }

    public Intent get() {
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity.
        return new Intent(Intent.ACTION_MAIN, null, context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
