/*
 * Draws a horizontal bar whose filled part is the bookmark's position as a share of its duration,
 * laid over a background bar, with optional rounded corners chosen in XML. The fill uses a
 * gradient that is rebuilt whenever the layout bounds change. When the bookmark asks for auto
 * update, a handler invalidates the view and reposts itself. A drawn position at or past the
 * duration stops the updates and notifies the listener.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils;

/**
 * This class is used to draw a progress bar for items that are being recorded or we want to keep track a position.
 * Depending on the XML, it will draw and it will set a Shader depending on the interface configuration.
 * It will also perform autoupdates if value autoUpdate is set to true.
 */
public class ProgressIndicatorView extends View {

    /**
     * Upper bound on the time between redraws while auto updating.
     */
    private static final long LIVE_PROGRESS_UPDATE_RATE = TimeUnit.MINUTES.toMillis(1);

    WeakHandler handler = new WeakHandler();

    Paint backgroundPaint;
    Paint progressPaint;

    boolean roundedTop;
    boolean roundedBottom;

    int roundRadius;

    protected Bookmark bookmark;

    protected ProgressIndicatorListener onProgressCompleteListener;

    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            invalidate();
            if (bookmark != null) {
                // Waits for the remaining time or one minute, whichever is shorter: with duration
                // 600000 and position 570000 the wait is 30000 ms. Once nothing remains, the chain
                // stops reposting.
                long waitTime = Math.min(bookmark.getDuration() - bookmark.getPosition(), LIVE_PROGRESS_UPDATE_RATE);
                if(waitTime > 0) {
                    handler.postDelayed(updateRunnable, waitTime);
                }
            }
        }
    };

    public ProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ProgressIndicatorView, defStyleAttr, 0);
            try {
                roundedTop = a.getBoolean(R.styleable.ProgressIndicatorView_rounded_top, false);
                roundedBottom = a.getBoolean(R.styleable.ProgressIndicatorView_rounded_bottom, false);
            } finally {
                a.recycle();
            }
        }

        roundRadius = context.getResources().getDimensionPixelOffset(R.dimen.rounded_progress_bar_radius);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.progress_indicator_background, null));

        progressPaint = new Paint();
    }

    public void setProgressData(Bookmark bookmark) {

        // A null bookmark is ignored, so the previous one stays in place and any running updates
        // keep going.
        if (bookmark != null) {
            this.bookmark = bookmark;

            // Stop the current auto update handler.
            stopAutoUpdate();

            // Updates were stopped just before, so repeated calls never leave two chains posting
            // the runnable.
            if (bookmark.isAutoUpdate()) {
                handler.post(updateRunnable);
            }

            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Updates are not restarted on reattach; setProgressData has to be called again.
        super.onDetachedFromWindow();
        // Stop the auto update handler
        stopAutoUpdate();
    }

    protected void stopAutoUpdate() {
        // Stop the current auto update handler
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The gradient runs diagonally from the top-left to the bottom-right of the current bounds
        // and mirrors beyond them; it is rebuilt only when the bounds change.
        if (changed) {
            progressPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
                    layoutConfig.getPrimaryColorStart(), layoutConfig.getPrimaryColorEnd(), Shader.TileMode.MIRROR));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (bookmark != null) {
            // A zero duration also counts as complete, and the listener is called on every draw
            // while complete; the bar itself is not drawn in that case.
            if (bookmark.getPosition() >= bookmark.getDuration()) {
                onProgressComplete();
            } else if (bookmark.getPosition() > 0 && bookmark.getDuration() > 0) {
                // A position of 0 draws nothing. Otherwise the fill ends at position times width
                // over duration: position 30, duration 120 and width 400 give right = 100.
                drawCanvas(canvas, (int) (bookmark.getPosition() * getWidth() / bookmark.getDuration()));
            }
        }
    }

    private void drawCanvas(Canvas canvas, int right) {
        Path backgroundPath = new Path();
        Path progressPath = new Path();

        // The background is painted first so the progress overlays it; with both flags set, every
        // corner of both shapes is rounded.
        if (roundedTop && roundedBottom) {
            canvas.drawRoundRect(1, 0, getWidth(), getHeight(), roundRadius, roundRadius, backgroundPaint);
            canvas.drawRoundRect(0, 0, right, getHeight(), roundRadius, roundRadius, progressPaint);
        } else if (roundedBottom) {
            backgroundPath.addRoundRect(new RectF(1, 0, getWidth(), getHeight()),
                    ViewCornerUtils.getRadiusArrayByCorner(ViewCornerUtils.ViewCorner.BOTTOM_RIGHT, roundRadius), Path.Direction.CW);
            progressPath.addRoundRect(new RectF(0, 0, right, getHeight()),
                    ViewCornerUtils.getRadiusArrayByCorner(ViewCornerUtils.ViewCorner.BOTTOM_LEFT, roundRadius), Path.Direction.CW);

            canvas.drawPath(backgroundPath, backgroundPaint);
            canvas.drawPath(progressPath, progressPaint);
        } else if (roundedTop) {
            backgroundPath.addRoundRect(new RectF(1, 0, getWidth(), getHeight()),
                    ViewCornerUtils.getRadiusArrayByCorner(ViewCornerUtils.ViewCorner.TOP_RIGHT, roundRadius), Path.Direction.CW);
            progressPath.addRoundRect(new RectF(0, 0, right, getHeight()),
                    ViewCornerUtils.getRadiusArrayByCorner(ViewCornerUtils.ViewCorner.TOP_LEFT, roundRadius), Path.Direction.CW);

            canvas.drawPath(backgroundPath, backgroundPaint);
            canvas.drawPath(progressPath, progressPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            canvas.drawRect(0, 0, right, getHeight(), progressPaint);
        }
    }

    public void setProgressListener(ProgressIndicatorListener l) {
        onProgressCompleteListener = l;
    }

    private void onProgressComplete() {
        // Updates stop before the listener runs, so a listener that calls setProgressData gets a
        // fresh chain that is not cancelled afterwards.
        stopAutoUpdate();

        if (onProgressCompleteListener != null) {
            onProgressCompleteListener.onProgressCompleted();
        }
    }

    public interface ProgressIndicatorListener {
        void onProgressCompleted();
    }
}
