/*
 * Draws the grid's children into an offscreen layer and then paints gradient rectangles over
 * whichever of the four edges are enabled. Each edge has a size, a rectangle, a paint and a bit in
 * gradientDirtyFlags (1 top, 2 bottom, 4 left, 8 right). Attribute parsing, the two setters,
 * padding changes and size changes set these bits. dispatchDraw rebuilds the rectangle and shader
 * for each dirty edge lazily, just before drawing. onScrolled switches the top edge between two
 * dimension sizes, depending on where the first child sits.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.leanback.widget.VerticalGridView;

import tv.caldelio.threeready.ui.R;

/**
 * VerticalGridView which draws gradient fading edges over its content
 * on the configured sides.
 */

public class FadingEdgeVerticalGridView extends VerticalGridView {
    /**
     * Opaque black at the start point and transparent at the end, used for the top and left edges
     * so the solid end lies at the view's edge.
     */
    private static final int[] FADE_COLORS = {0xff000000, 0x00000000};
    /**
     * The reverse order is used for the bottom and right edges, whose gradients start inside the
     * view and end at its edge.
     */
    private static final int[] FADE_COLORS_REVERSE = {0x00000000, 0xff000000};

    /**
     * A set bit means that edge's rectangle and shader must be rebuilt before the next draw;
     * dispatchDraw clears each bit as it rebuilds that edge.
     */
    private int gradientDirtyFlags;

    private boolean fadeTop;
    private boolean fadeBottom;
    private boolean fadeLeft;
    private boolean fadeRight;

    private int gradientSizeTop;
    private int gradientSizeBottom;
    private int gradientSizeLeft;
    private int gradientSizeRight;

    private Rect gradientRectTop;
    private Rect gradientRectLeft;
    private Rect gradientRectBottom;
    private Rect gradientRectRight;

    private Paint gradientPaintTop;
    private Paint gradientPaintLeft;
    private Paint gradientPaintBottom;
    private Paint gradientPaintRight;
    /**
     * Read by onScrolled and showFading; while false, onScrolled always takes the hideFading
     * branch.
     */
    public boolean isEnabledFading = true ;

    public FadingEdgeVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FadingEdgeVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Without attributes, all four sizes get the default, but no edge is enabled and no dirty bit
     * is set until a setter runs.
     */
    private void init(AttributeSet attrs, int defStyle) {
        int defaultGradientSize = (int) getResources().getDimension(R.dimen.default_gradient_size);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FadingEdgeVerticalGridView, defStyle, 0);

            // fel_edge is a bit set using the same bits as the dirty flags, for example 5 (1|4)
            // enables top and left.
            int edges = a.getInt(R.styleable.FadingEdgeVerticalGridView_fel_edge, 0);

            this.fadeTop = ((edges & 1) == 1);
            this.fadeBottom = ((edges & 2) == 2);
            this.fadeLeft = ((edges & 4) == 4);
            this.fadeRight = ((edges & 8) == 8);

            gradientSizeTop = a.getDimensionPixelSize(R.styleable.FadingEdgeVerticalGridView_fel_size_top, defaultGradientSize);
            gradientSizeBottom = a.getDimensionPixelSize(R.styleable.FadingEdgeVerticalGridView_fel_size_bottom, defaultGradientSize);
            gradientSizeLeft = a.getDimensionPixelSize(R.styleable.FadingEdgeVerticalGridView_fel_size_left, defaultGradientSize);
            gradientSizeRight = a.getDimensionPixelSize(R.styleable.FadingEdgeVerticalGridView_fel_size_right, defaultGradientSize);

            // Only edges that are enabled and have a positive size are marked, so only their
            // shaders are built on the first draw.
            if (fadeTop && gradientSizeTop > 0) {
                gradientDirtyFlags |= 1;
            }

            if (fadeLeft && gradientSizeLeft > 0) {
                gradientDirtyFlags |= 4;
            }

            if (fadeBottom && gradientSizeBottom > 0) {
                gradientDirtyFlags |= 2;
            }

            if (fadeRight && gradientSizeRight > 0) {
                gradientDirtyFlags |= 8;
            }

            a.recycle();
        } else {
            gradientSizeTop = gradientSizeBottom = gradientSizeLeft = gradientSizeRight = defaultGradientSize;
        }

        // One shared xfermode instance is handed to every paint factory call.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        gradientPaintTop = createPaint(xfermode);
        gradientPaintBottom = createPaint(xfermode);
        gradientPaintLeft = createPaint(xfermode);
        gradientPaintRight = createPaint(xfermode);

        gradientRectTop = new Rect();
        gradientRectLeft = new Rect();
        gradientRectBottom = new Rect();
        gradientRectRight = new Rect();
    }

    /**
     * Each edge gets its own anti-aliased Paint so each can hold its own shader.
     */
    private Paint createPaint(PorterDuffXfermode xfermode) {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Sets the fading edges gradient sizes.
     *
     * @param sizeInPixels Gradient size in pixels.
     */
    public void setFadeSizes(int sizeInPixels, int left, int buttom, int right) {
        // The first argument is stored as the top size; a value equal to the current one leaves
        // that edge's bit untouched.
        if (gradientSizeTop != sizeInPixels) {
            gradientSizeTop = sizeInPixels;
            gradientDirtyFlags |= 1;
        }
        if (gradientSizeLeft != left) {
            gradientSizeLeft = left;
            gradientDirtyFlags |= 4;
        }
        if (gradientSizeBottom != buttom) {
            gradientSizeBottom = buttom;
            gradientDirtyFlags |= 2;
        }
        if (gradientSizeRight != right) {
            gradientSizeRight = right;
            gradientDirtyFlags |= 8;
        }
        // Invalidates whenever any bit is set, including bits left over from changes not yet
        // drawn, because dispatchDraw keeps bits while it takes its early exit.
        if (gradientDirtyFlags != 0) {
            invalidate();
        }
    }

    /**
     * Configure the view to show fading edges on different sides.
     *
     * @param top    Show top fading edge.
     * @param left   Show left fading edge.
     * @param bottom Show bottom fading edge.
     * @param right  Show right fading edge.
     */
    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {

        // Turning an edge off also marks it dirty; its shader is then rebuilt even though it won't
        // be drawn.
        if (fadeTop != top) {
            fadeTop = top;
            gradientDirtyFlags |= 1;
        }
        if (fadeLeft != left) {
            fadeLeft = left;
            gradientDirtyFlags |= 4;
        }
        if (fadeBottom != bottom) {
            fadeBottom = bottom;
            gradientDirtyFlags |= 2;
        }
        if (fadeRight != right) {
            fadeRight = right;
            gradientDirtyFlags |= 8;
        }
        if (gradientDirtyFlags != 0) {
            invalidate();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Bits are marked before super.setPadding, because only then do the getters still return
        // the old padding to compare against.
        if (getPaddingLeft() != left) {
            gradientDirtyFlags |= 4;
        }
        if (getPaddingTop() != top) {
            gradientDirtyFlags |= 1;
        }
        if (getPaddingRight() != right) {
            gradientDirtyFlags |= 8;
        }
        if (getPaddingBottom() != bottom) {
            gradientDirtyFlags |= 2;
        }
        super.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A width change dirties left and right, and a height change dirties top and bottom, since
        // the gradient rectangles are clamped to and placed by the view's size.
        if (w != oldw) {
            gradientDirtyFlags |= 4;
            gradientDirtyFlags |= 8;
        }
        if (h != oldh) {
            gradientDirtyFlags |= 1;
            gradientDirtyFlags |= 2;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        boolean fadingEdgesDisplayed = fadeTop || fadeBottom || fadeLeft || fadeRight;

        // With the view gone, a zero size or no edge enabled, children are drawn plainly and all
        // dirty bits stay set for a later draw.
        if (getVisibility() == GONE || width == 0 || height == 0 || !fadingEdgesDisplayed) {
            super.dispatchDraw(canvas);
            return;
        }

        // Each bit is cleared before its init method runs; order between edges doesn't matter
        // because each edge uses only its own rect and paint.
        if ((gradientDirtyFlags & 1) == 1) {
            gradientDirtyFlags = gradientDirtyFlags & ~1;
            initTopGradient();
        }
        if ((gradientDirtyFlags & 4) == 4) {
            gradientDirtyFlags = gradientDirtyFlags & ~4;
            initLeftGradient();
        }
        if ((gradientDirtyFlags & 2) == 2) {
            gradientDirtyFlags = gradientDirtyFlags & ~2;
            initBottomGradient();
        }
        if ((gradientDirtyFlags & 8) == 8) {
            gradientDirtyFlags = gradientDirtyFlags & ~8;
            initRightGradient();
        }

        // Offscreen layer for the children and the edge gradients.
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Children are drawn into the layer first so the gradient rectangles land on top of them.
        super.dispatchDraw(canvas);

        // Draw the gradient over each enabled edge.
        if (fadeTop && gradientSizeTop > 0) {
            // An enabled edge with size 0 is skipped, which is how a zero size hides an edge
            // without turning it off.
            canvas.drawRect(gradientRectTop, gradientPaintTop);
        }
        if (fadeBottom && gradientSizeBottom > 0) {
            canvas.drawRect(gradientRectBottom, gradientPaintBottom);
        }
        if (fadeLeft && gradientSizeLeft > 0) {
            canvas.drawRect(gradientRectLeft, gradientPaintLeft);
        }
        if (fadeRight && gradientSizeRight > 0) {
            canvas.drawRect(gradientRectRight, gradientPaintRight);
        }

        // Pops the layer saved above, compositing children and gradients back onto the original
        // canvas.
        canvas.restoreToCount(maskLayer);
    }

    /**
     * The rectangle spans the full width from y 0 to min(size, height), ignoring padding; left
     * equals right, so the gradient runs straight down, for example size 40 and height 30 give a
     * 30px band.
     */
    private void initTopGradient() {
        int height = getHeight();
        int gradientHeight = Math.min(gradientSizeTop, height);
        int width = getWidth();

        int top = 0;
        int bottom = top + gradientHeight;

        float left = 0;
        float right = left;

        gradientRectTop.set(0, 0, width, bottom);

        LinearGradient gradient = new LinearGradient(left, top, right, bottom, FADE_COLORS, null, Shader.TileMode.CLAMP);
        gradientPaintTop.setShader(gradient);
    }

    /**
     * The rectangle runs from x 0 to min(size, width) and vertically between top and bottom
     * padding; the gradient is horizontal and opaque at x 0.
     */
    private void initLeftGradient() {
        int width = getWidth();
        int gradientWidth = Math.min(gradientSizeLeft, width);

        int height = getHeight();
        int left = 0;
        int right = left + gradientWidth;

        int top = getPaddingTop();
        int bottom = height - getPaddingBottom();

        gradientRectLeft.set(0, top, right, bottom);
        LinearGradient gradient = new LinearGradient(0, top, right, top, FADE_COLORS, null, Shader.TileMode.CLAMP);
        gradientPaintLeft.setShader(gradient);
    }

    /**
     * The band is clamped to the height inside padding and ends at height minus bottom padding;
     * for example height 200, padding 10/20 and size 50 give heightWithoutPadding 170 and a band
     * from 130 to 180.
     */
    private void initBottomGradient() {
        int height = getHeight();
        int heightWithoutPadding = height - getPaddingTop() - getPaddingBottom();
        int gradientHeight = Math.min(gradientSizeBottom, heightWithoutPadding);

        int top = getPaddingTop() + heightWithoutPadding - gradientHeight;
        int bottom = top + gradientHeight;
        int width = getWidth();

        // Unlike the left and right edges, the bottom band is also inset by the horizontal
        // padding.
        int left = getPaddingLeft();
        int right = width - getPaddingRight();

        gradientRectBottom.set(left, top, right, bottom);

        LinearGradient gradient = new LinearGradient(left, top, left, bottom, FADE_COLORS_REVERSE, null, Shader.TileMode.CLAMP);
        gradientPaintBottom.setShader(gradient);
    }

    /**
     * The band starts at width minus min(size, width) and ends at the view's right edge; the
     * gradient goes from transparent to opaque, left to right.
     */
    private void initRightGradient() {
        int width = getWidth();
        int gradientWidth = Math.min(gradientSizeRight, width);

        int top = getPaddingTop();
        int left = width - gradientWidth;
        int height = getHeight();
        int bottom = height - getPaddingBottom();

        gradientRectRight.set(left, top, width, bottom);
        LinearGradient gradient = new LinearGradient(left, top, width, top, FADE_COLORS_REVERSE, null, Shader.TileMode.CLAMP);
        gradientPaintRight.setShader(gradient);
    }
    @Override
    public void onScrolled( int dx, int dy) {
        // No first child means there is no position to test, so the fade is left as it is.
        if (getChildAt(0)== null)
            return;
        // Shows the top fade when enabled and either scrolling down or the first child is above y
        // 0, but only past the threshold; for example, with threshold 20 and child y -30, it
        // shows; with y -10 and dy 3, nothing changes; with y 0 and dy -5, it hides.
        if (isEnabledFading && (dy >= 0 || !(getChildAt(0).getY()>= 0))) {
            if (getChildAt(0).getY() < - getResources().getDimension(R.dimen.scroll_cut_threshold) )

                showFading();
        } else
            hideFading();
    }
    /**
     * Only stores the flag; nothing is redrawn until the next onScrolled or fade call.
     */
    public void enableFadingEdge(boolean isEnableFadingEdge) {
        isEnabledFading = isEnableFadingEdge;

    }

    private void showFading() {
        if (isEnabledFading) {
            // Sets the top size to the visible dimension and zeroes the other three; repeated
            // calls with the same values set no new bits.
            setFadeSizes(((int) getResources().getDimension(R.dimen.fading_edge_visible_size)), 0, 0, 0);
            setFadeEdges(true, false, false, false);
        }
    }

    private void hideFading() {
            // Runs regardless of isEnabledFading and keeps the top edge enabled, so only the top
            // size changes between shown and hidden.
            setFadeSizes(((int) getResources().getDimension(R.dimen.fading_edge_invisible_size)), 0, 0, 0);
            setFadeEdges(true, false, false, false);
    }
}
