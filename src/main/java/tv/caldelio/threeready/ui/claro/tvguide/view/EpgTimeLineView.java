package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.ranges.RangesKt;

import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.ui.claro.tvguide.presenter.EpgGridTimelinePresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

/**
 * The top view in the epg grid that displays the available timelines with intervals of 30min.
 *
 */
public class EpgTimeLineView extends RecyclerView {
    /**
     * The initial view starts 30 minutes before the reference time, clamped to the window.
     */
    public static final long INIT_TIME_DISPLAY_OFFSET = TimeUnit.MINUTES.toMillis(30);

    private final List<TimeLineChangeListener> changeListeners = new ArrayList<>();

    private final ArrayObjectAdapter timeAdapter = new ArrayObjectAdapter();

    /**
     * Start time of the time window.
     */
    private long windowStart;

    /**
     * End time of the time window.
     */
    private long windowEnd;

    /**
     * Reference time for which the closest EpgProgramView should be focused.
     */
    private long focusReferenceStartTime;

    /**
     * Reference time for which the closest EpgProgramView should be focused.
     */
    private long focusReferenceEndTime;

    /**
     * The horizontal scroll position in pixels.
     */
    private int scrolledX;

    public EpgTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        setLayoutManager(layoutManager);

        setNestedScrollingEnabled(false);

        // The timeline never takes focus, so key focus stays in the program rows.
        setHasFixedSize(true);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setItemAnimator(null);

        timeAdapter.setHasStableIds(true);
        setAdapter(new ItemBridgeAdapter(timeAdapter, new EpgGridTimelinePresenter(getContext(), this)));
    }

    public EpgTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The focus reference collapses to the single reference time. Slots start at windowStart
     * floored to 30 minutes, so a window starting at 10:10 gets slots 10:00, 10:30 and so on, up
     * to but not including windowEnd. The slot containing the initial time is scrolled left by its
     * distance to that time.
     */
    public void setTimeWindow(long referenceTime, long windowStart, long windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
        this.focusReferenceStartTime = referenceTime;
        this.focusReferenceEndTime = referenceTime;

        List<Long> timeLines = new ArrayList<>();
        long time = referenceTime - INIT_TIME_DISPLAY_OFFSET;
        int selectedPosition = 0;

        // Keep the initial time inside the time window.
        time = RangesKt.coerceIn(time, windowStart, windowEnd);

        TimeBuilder timeBuilder = TimeBuilder.utc(windowStart);
        timeBuilder.floor(TimeUnit.MINUTES, 30);
        long timeWindowStep = TimeUnit.MINUTES.toMillis(30);
        for (long timeStart = timeBuilder.get(); timeStart < windowEnd; timeStart += timeWindowStep) {
            if (timeStart <= time && timeStart + timeWindowStep > time) {
                selectedPosition = timeLines.size();
            }
            timeLines.add(timeStart);
        }

        timeAdapter.setItems(timeLines, null);

        // Restore scroll position.
        scrolledX = convertMillisToPixel(time - windowStart);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(selectedPosition,
                    convertMillisToPixel(timeLines.get(selectedPosition) - time));
        }
    }

    /**
     * getTo depends on the width, so a resize changes the visible interval and listeners are told.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifyTimeLineChange(getFrom(), getTo(), getFocusReferenceTime());
    }

    /**
     * Add a listener for the scroll.
     */
    public void addTimeLineChangeListener(TimeLineChangeListener changeListener) {
        changeListeners.add(changeListener);
    }

    /**
     * Remove a listener for the scroll.
     */
    public void removeTimeLineChangeListener(TimeLineChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    public long getWindowStart() {
        return windowStart;
    }

    public long getWindowEnd() {
        return windowEnd;
    }

    /**
     * The time where the visible interval begins.
     */
    public long getFrom() {
        return getWindowStart() + convertPixelToMillis(scrolledX);
    }

    /**
     * The time where the visible interval ends.
     */
    public long getTo() {
        return getFrom() + convertPixelToMillis(getWidth());
    }

    public void setFocusReferenceTime(long from, long to) {
        focusReferenceStartTime = from;
        focusReferenceEndTime = to;
    }

    /**
     * Get the reference time used to find the EpgProgramView to focus.
     */
    public long getFocusReferenceTime() {
        // When auto scrolling is triggered the new view should recognise the corresponding item to focus.
        long start = RangesKt.coerceIn(focusReferenceStartTime, getFrom(), getTo());
        long end = RangesKt.coerceIn(focusReferenceEndTime, getFrom(), getTo());

        // The new focused item is in the middle.
        return start + ((end - start) / 2);
    }

    /**
     * @return True if the current time is inside the visible interval. False otherwise.
     */
    public boolean isLiveTimeVisible() {
        long now = System.currentTimeMillis();
        return getFrom() <= now && getTo() > now;
    }

    /**
     * Scroll with smooth transition by the given time amount.
     */
    public void smoothScrollByTime(long time) {
        smoothScrollBy(convertMillisToPixel(time), 0);
    }

    /**
     * Scroll by the given time amount.
     */
    public void scrollByTime(long time) {
        scrollBy(convertMillisToPixel(time), 0);
    }

    /**
     * from is read before scrolledX changes. Each pixel is 4 ms, so any non-zero dx changes from
     * and notifies the listeners.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        long from = getFrom();
        scrolledX += dx;

        long newFrom = getFrom();
        if (from != newFrom) {
            // Scrolled horizontally
            long to = getTo();
            long focusReferenceTime = getFocusReferenceTime();
            notifyTimeLineChange(newFrom, to, focusReferenceTime);
        }
    }

    private void notifyTimeLineChange(long from, long to, long focusReferenceTime) {
        for (TimeLineChangeListener listener : changeListeners) {
            listener.onTimeLineChanged(from, to, focusReferenceTime);
        }
    }

    /**
     * The scale is 15 px per minute, so 1 px is 4000 ms. The int cast on the reverse conversion
     * truncates toward zero.
     */
    public long convertPixelToMillis(int pixels) {
        return pixels * TimeUnit.MINUTES.toMillis(1) / 15;
    }

    public int convertMillisToPixel(long millis) {
        return (int) (millis * 15 / TimeUnit.MINUTES.toMillis(1));
    }

    /**
     * The interval is clipped to the time window. Example: window from 9:00, program 8:30-9:30
     * gives 30 minutes.
     */
    public long getDurationInWindow(long start, long end) {
        return Math.min(end, windowEnd) - Math.max(start, windowStart);
    }

    public interface TimeLineChangeListener {
        default void onTimeLineChanged(long from, long to, long referenceTime) {}
    }
}
