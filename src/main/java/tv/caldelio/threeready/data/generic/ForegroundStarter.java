/*
 * Provides a static foreground-start hook whose body is empty, so calling ensureForeground has no
 * effect.
 */
package tv.caldelio.threeready.data.generic;

import android.content.Context;
import android.content.Intent;

/**
 * Empty implementation of {@link ForegroundStarter}.
 */
public class ForegroundStarter {
    public static void ensureForeground(Context context, boolean isForeground, Intent intent) {

    }
}
