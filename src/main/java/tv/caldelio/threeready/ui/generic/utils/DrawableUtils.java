/*
 * Looks up a drawable resource in this package by its name and returns null when it is missing.
 */
package tv.caldelio.threeready.ui.generic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import tv.caldelio.threeready.api.log.Log;

public class DrawableUtils {

    private static final String TAG = DrawableUtils.class.getName();

    public static Drawable getDrawable(Context ctx, String imageName) {
        try {
            // An unknown name yields id 0, and getDrawable(0) throws, so the catch turns a missing
            // resource into null.
            int resId = ctx.getResources().getIdentifier(imageName, "drawable",
                    ctx.getPackageName());
            return ctx.getResources().getDrawable(resId);
        } catch (Exception ex) {
            Log.e(TAG, "The resource is not found");
            return null;
        }
    }
}
