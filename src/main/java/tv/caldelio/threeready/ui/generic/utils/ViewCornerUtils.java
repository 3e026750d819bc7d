package tv.caldelio.threeready.ui.generic.utils;

/**
 * Radii arrays for Path.addRoundRect that round a single corner.
 */
public class ViewCornerUtils {

    public enum ViewCorner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
    }

    private ViewCornerUtils() {
    }

    /**
     * Eight values, x and y radius per corner, in the order top-left, top-right, bottom-right,
     * bottom-left; only the given corner gets the radius.
     */
    public static float[] getRadiusArrayByCorner(ViewCorner corner, float radius) {
        float[] radii = new float[8];
        int index = corner.ordinal() * 2;
        radii[index] = radius;
        radii[index + 1] = radius;
        return radii;
    }
}
