package tv.caldelio.threeready.api.generic.helper;

import android.graphics.Color;
import android.text.TextUtils;

import tv.caldelio.threeready.api.log.Log;

public class ColorUtils {

    /**
     * Parses a hex color string and converts it to an Android int color.
     *
     * @param hexColor The standard hex color string to parse.
     * @param fallbackColor The fallback color if the parsing fails.
     * @return The parsed color or fallback color.
     */
    public static int parseColor(String hexColor, int fallbackColor) {
        if (TextUtils.isEmpty(hexColor)) {
            return fallbackColor;
        }

        try {
            // Color.parseColor throws IllegalArgumentException for unknown formats or names. It is
            // caught here so the fallback is used instead.
            return Color.parseColor(hexColor);
        } catch (Exception e) {
            Log.e("Can't parse color '" + hexColor + "'", e);
            return fallbackColor;
        }
    }

    /**
     * Apply transparency to an int Android color.
     *
     * @param colorInt The int Android color to apply transparency to.
     * @param transparency The transparency to apply. Must be in range 0 - 1.
     */
    public static int applyTransparencyToColor(int colorInt, float transparency) {
        // The original alpha is replaced. transparency works as opacity: 1 is fully opaque and 0.5
        // gives alpha (int) 127.5 = 127.
        return Color.argb((int) (transparency * 0xFF), Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt));
    }
 }
