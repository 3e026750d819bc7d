/*
 * Maps each named font to a distinct int identifier, held as static final constants in a class
 * that cannot be subclassed. Code passes these numbers to resource lookups and does not use them
 * as values in their own right. Identifiers rise in the alphabetical order of the names.
 */
package tv.caldelio.threeready.ui;

public final class R$font {
    public static final int amx_black = 2131296256;
    public static final int amx_black_italic = 2131296257;
    public static final int amx_bold = 2131296258;
    public static final int amx_bold_italic = 2131296259;
    public static final int amx_italic = 2131296260;
    public static final int amx_light = 2131296261;
    public static final int amx_light_italic = 2131296262;
    public static final int amx_medium = 2131296263;
    public static final int amx_medium_italic = 2131296264;
    public static final int amx_regular = 2131296265;
    public static final int avenir_black = 2131296266;
    public static final int avenir_heavy = 2131296267;
    public static final int avenir_heavy_oblique = 2131296268;
    public static final int avenir_light = 2131296269;
    public static final int avenir_light_oblique = 2131296270;
    public static final int avenir_oblique = 2131296271;
    public static final int avenir_roman = 2131296272;
    public static final int brown_bold = 2131296273;
    public static final int brown_bold_italic = 2131296274;
    public static final int brown_light = 2131296275;
    public static final int brown_light_italic = 2131296276;
    public static final int brown_regular = 2131296277;
    public static final int brown_regular_italic = 2131296278;
    public static final int open_sans_bold = 2131296279;
    public static final int open_sans_extra_bold = 2131296280;
    public static final int open_sans_regular = 2131296281;
    public static final int roboto_bold = 2131296282;
    public static final int roboto_light = 2131296283;
    public static final int roboto_medium = 2131296284;
    /**
     * The step from roboto_medium (2131296284) to this value is 2, not 1, so the identifiers are
     * not a contiguous run and cannot be found by adding an offset to amx_black.
     */
    public static final int roboto_regular = 2131296286;
}
