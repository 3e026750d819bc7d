/*
 * Masks the children of a frame so they fade out towards chosen edges. dispatchDraw draws the
 * children into an offscreen layer, then paints one gradient rectangle per enabled edge with
 * DST_IN, which scales the drawn pixels by the gradient's alpha. Each gradient is transparent at
 * the edge and full at its inner end. The edge flags and sizes sit in two four-slot arrays indexed
 * top, right, bottom, left, and each setter redraws the view.
 */
package tv.caldelio.threeready.ui.generic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame that fades its content out towards the chosen edges, over the given sizes in pixels.
 */
class FadingEdgeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Index 0 to 3 is top, right, bottom, left, as in fadeSizes. An edge fades only when its flag
     * is set and its size is above zero.
     */
    private val fadeEdges = BooleanArray(4)
    private val fadeSizes = IntArray(4)
    /**
     * DST_IN keeps the destination where the source is opaque and erases it where the source is
     * transparent, so only the gradient's alpha matters, never its colour.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    fun setFadeEdges(top: Boolean, right: Boolean, bottom: Boolean, left: Boolean) {
        fadeEdges[0] = top
        fadeEdges[1] = right
        fadeEdges[2] = bottom
        fadeEdges[3] = left
        invalidate()
    }

    fun setFadeSizes(top: Int, right: Int, bottom: Int, left: Int) {
        fadeSizes[0] = top
        fadeSizes[1] = right
        fadeSizes[2] = bottom
        fadeSizes[3] = left
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // With no edge enabled or no area to draw, the children are drawn straight to the canvas
        // and no offscreen layer is made.
        if (fadeEdges.none { it } || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        // The layer confines DST_IN to the children drawn into it, so whatever the parent drew
        // underneath is not erased.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        val w = width.toFloat()
        val h = height.toFloat()
        // Top, right, bottom, left: each fade goes from transparent at the edge to opaque inward.
        if (fadeEdges[0] && fadeSizes[0] > 0) drawFade(canvas, 0f, 0f, 0f, fadeSizes[0].toFloat(), 0f, 0f, w, fadeSizes[0].toFloat())
        // For example, with width 500 and a right size of 40, the gradient runs from x=500
        // (transparent) to x=460 (opaque) and is painted only over the strip from 460 to 500.
        if (fadeEdges[1] && fadeSizes[1] > 0) drawFade(canvas, w, 0f, w - fadeSizes[1], 0f, w - fadeSizes[1], 0f, w, h)
        if (fadeEdges[2] && fadeSizes[2] > 0) drawFade(canvas, 0f, h, 0f, h - fadeSizes[2], 0f, h - fadeSizes[2], w, h)
        if (fadeEdges[3] && fadeSizes[3] > 0) drawFade(canvas, 0f, 0f, fadeSizes[3].toFloat(), 0f, 0f, 0f, fadeSizes[3].toFloat(), h)
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(layer)
    }

    private fun drawFade(canvas: Canvas, x0: Float, y0: Float, x1: Float, y1: Float,
                         left: Float, top: Float, right: Float, bottom: Float) {
        // Each edge gets a new gradient with its own end points; the shared paint keeps only the
        // last one set.
        paint.shader = LinearGradient(x0, y0, x1, y1, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
        canvas.drawRect(left, top, right, bottom, paint)
    }
}
