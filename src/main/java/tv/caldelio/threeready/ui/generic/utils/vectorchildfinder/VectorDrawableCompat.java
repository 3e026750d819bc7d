/*
 * Parses a vector XML resource into a list of filled paths and draws them scaled from the viewport
 * to the bounds. Each path can be looked up by its name attribute and recoloured. Every path holds
 * a reference back to this drawable, so a colour change follows the drawable's alpha and triggers
 * a redraw. The drawable has to be built through create, which fills the viewport, size and paths.
 */
package tv.caldelio.threeready.ui.generic.utils.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A vector drawable (the paths of a {@code <vector>} resource) whose paths can be found by name
 * and recoloured one by one.
 */
public class VectorDrawableCompat extends Drawable {
    /**
     * Every attribute is read from the Android resource namespace.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * A filled path of the vector.
     */
    public static class VFullPath {
        private final String mName;
        private final Path mPath;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set by create; it lets setFillColor scale by the drawable's alpha and trigger a redraw
         * of the drawable.
         */
        private Drawable mOwner;

        VFullPath(String name, Path path, int fillColor) {
            mName = name;
            mPath = path;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(fillColor);
        }

        public String getPathName() {
            return mName;
        }

        public int getFillColor() {
            return mPaint.getColor();
        }

        public void setFillColor(int fillColor) {
            mPaint.setColor(fillColor);
            if (mOwner != null) {
                // The paint's alpha is the fill colour's alpha scaled by the drawable's: with a
                // colour alpha of 255 and a drawable alpha of 128, it is 255 * 128 / 255 = 128.
                mPaint.setAlpha(Color.alpha(fillColor) * mOwner.getAlpha() / 255);
                mOwner.invalidateSelf();
            }
        }
    }

    private final List<VFullPath> mPaths = new ArrayList<>();
    private float mViewportWidth;
    private float mViewportHeight;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    private int mAlpha = 255;

    /**
     * Reads the vector resource; throws if it is not a vector.
     */
    public static VectorDrawableCompat create(Resources resources, int resId) throws Exception {
        VectorDrawableCompat drawable = new VectorDrawableCompat();
        // Try-with-resources closes the parser even when parsing throws.
        try (XmlResourceParser parser = resources.getXml(resId)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    // A missing attribute gives 0, which makes create throw after parsing.
                    drawable.mViewportWidth = parser.getAttributeFloatValue(ANDROID_NS, "viewportWidth", 0);
                    drawable.mViewportHeight = parser.getAttributeFloatValue(ANDROID_NS, "viewportHeight", 0);
                    drawable.mIntrinsicWidth = dimension(resources, parser.getAttributeValue(ANDROID_NS, "width"));
                    drawable.mIntrinsicHeight = dimension(resources, parser.getAttributeValue(ANDROID_NS, "height"));
                } else if ("path".equals(parser.getName())) {
                    String name = parser.getAttributeValue(ANDROID_NS, "name");
                    Path path = PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID_NS, "pathData"));
                    // A fillColor given as a resource reference is resolved through resources;
                    // otherwise the attribute's value is read as an integer, and a path without
                    // the attribute gets 0.
                    int colorRes = parser.getAttributeResourceValue(ANDROID_NS, "fillColor", 0);
                    int color = colorRes != 0 ? resources.getColor(colorRes, null)
                            : parser.getAttributeIntValue(ANDROID_NS, "fillColor", 0);
                    VFullPath fullPath = new VFullPath(name, path, color);
                    fullPath.mOwner = drawable;
                    drawable.mPaths.add(fullPath);
                }
            }
        }
        // A resource with no vector tag, or with a zero viewport, is rejected here; this also
        // keeps draw from dividing by zero.
        if (drawable.mViewportWidth <= 0 || drawable.mViewportHeight <= 0) {
            throw new IllegalArgumentException("Not a vector drawable: " + resId);
        }
        return drawable;
    }

    private static int dimension(Resources resources, String value) {
        if (value == null) {
            return -1;
        }
        // Compiled XML stores a dimension such as "24.0dip". The trailing letters are stripped,
        // and at density 2.0 this gives 48 px. Other units are rounded as they are. A missing
        // value gives -1, the Drawable convention for no intrinsic size.
        float number = Float.parseFloat(value.replaceAll("[a-z]+$", ""));
        return value.endsWith("dp") || value.endsWith("dip")
                ? Math.round(number * resources.getDisplayMetrics().density) : Math.round(number);
    }

    public VFullPath findPathByName(String name) {
        for (VFullPath path : mPaths) {
            // Returns the first path with that name. A path without a name attribute is never
            // found, and name itself must be non-null.
            if (name.equals(path.mName)) {
                return path;
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Maps viewport units to the bounds: a viewport 24 wide drawn into bounds 48 wide is
        // scaled by 2. Paths are drawn in resource order, so later ones cover earlier ones.
        canvas.scale(getBounds().width() / mViewportWidth, getBounds().height() / mViewportHeight);
        for (VFullPath path : mPaths) {
            canvas.drawPath(path.mPath, path.mPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        for (VFullPath path : mPaths) {
            // Every path's paint alpha is set to the given value.
            path.mPaint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (VFullPath path : mPaths) {
            path.mPaint.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colours, so the view underneath is always drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
