/*
 * Lays out one channel's EpgProgramView items in a horizontal RecyclerView driven by a shared
 * EpgTimeLineView, which maps time to pixels and holds the focus reference time. setTimeline must
 * come before attach, focus search and scrolling, which read the timeline without null checks.
 * Left and right move between programs and scroll the timeline 30 minutes when the focused or next
 * program reaches past the visible range. Up and down land on the program in the reached row that
 * covers the reference time. On attach the row aligns to the timeline's start, and each scroll or
 * child attach recomputes program padding.
 */
package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

/**
 * Row view in the EPG grid which contains the EPG items for a channel.
 *
 */
public class EpgProgramRowGridView extends RecyclerView {
    /**
     * At 15 px per minute this is a 450 px timeline scroll per step.
     */
    private static final long SCROLL_TIME = TimeUnit.MINUTES.toMillis(30);

    private EpgTimeLineView timeline;

    public EpgProgramRowGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgProgramRowGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The row itself can take focus when no child does; onFocusChanged and
        // onRequestFocusInDescendants then pass it on to the program at the reference time.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, State state, View child, View focused) {
                // Returning true tells RecyclerView the request is handled, so focusing a child
                // never scrolls the row; horizontal position follows the timeline instead.
                return true;
            }
        });

        setNestedScrollingEnabled(false);
        setItemAnimator(null);
    }

    public void setTimeline(EpgTimeLineView timeline) {
        this.timeline = timeline;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Children recycled into view during a scroll get their visible-area padding for the
        // current timeline position right away.
        layoutVisibleChildArea(child);
    }

    @Nullable
    @Override
    public View focusSearch(View focused, int direction) {
        if (focused == null) {
            return super.focusSearch(focused, direction);
        }

        Broadcast broadcastInFocus = getBroadcastForChildView(focused);
        long visibleStart = timeline.getFrom();
        long visibleEnd = timeline.getTo();

        if (isDirectionStart(direction) || direction == View.FOCUS_BACKWARD) {
            // Example: with the focused program at 09:45–10:30 and the visible range starting at
            // 10:00, the timeline scrolls back 30 min and focus stays. A later press can then move
            // on.
            if (broadcastInFocus != null && broadcastInFocus.getStart() < visibleStart) {
                // Autoscroll back to the beginning of the current program.
                // The focus stays on the same program.
                timeline.smoothScrollByTime(-SCROLL_TIME);
                return focused;
            }
        } else if (isDirectionEnd(direction) || direction == View.FOCUS_FORWARD) {
            if (broadcastInFocus != null && broadcastInFocus.getEnd() > visibleEnd) {
                // Auto scroll to the end of the current program.
                // The focus stays on the same program.
                timeline.smoothScrollByTime(SCROLL_TIME);
                return focused;
            }
        }

        // Find next focus.
        View nextFocus = super.focusSearch(focused, direction);

        // This is null when there is no result or the view is not an EpgProgramView, which skips
        // both autoscroll checks.
        Broadcast nextBroadcast = getBroadcastForChildView(nextFocus);
        if (isDirectionStart(direction) || direction == View.FOCUS_BACKWARD) {
            if (nextBroadcast != null && nextBroadcast.getStart() < visibleStart) {
                // Autoscroll to the program before current program.
                timeline.smoothScrollByTime(-SCROLL_TIME);
            }
        } else if (isDirectionEnd(direction) || direction == View.FOCUS_FORWARD) {
            if (nextBroadcast != null && nextBroadcast.getEnd() > visibleEnd) {
                // Autoscroll to the next program.
                timeline.smoothScrollByTime(SCROLL_TIME);
            }
        }

        // Vertical moves keep the stored reference span, so repeated up/down stays in one time
        // column. Horizontal moves store the new program's span, which getFocusReferenceTime
        // clamps to the visible range before taking the midpoint.
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            ViewParent parent = nextFocus != null ? nextFocus.getParent() : null;
            if (parent instanceof EpgProgramRowGridView) {
                // Override the result with the EpgProgramView of that row at the focus reference time.
                View focusReferenceChild = ((EpgProgramRowGridView) parent).getFocusReferenceChild();
                // If the target row has no laid-out program at the reference time, the default
                // search result is kept.
                if (focusReferenceChild != null) {
                    return focusReferenceChild;
                }
            }
        } else if (nextBroadcast != null) {
            // Keep the new program as reference.
            timeline.setFocusReferenceTime(nextBroadcast.getStart(), nextBroadcast.getEnd());
        }
        return nextFocus;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // Focus the EpgProgramView at the focus reference time.
            focusReferenceTime();
        }
    }

    @Override
    public void onViewAdded(View child) {
        // This covers a row that took focus before its programs were laid out: once the matching
        // program is added, focus moves down to it.
        super.onViewAdded(child);

        // Focus at the focus reference time.
        if (isFocused() && isInFocusReferenceTime(child)) {
            child.requestFocus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Aligns the row with the timeline's current start, then recomputes padding for the
        // children already attached.
        resetScroll();
        layoutVisibleChildAreas();
    }

    /** A row given focus hands it to its program at the focus reference time, when laid out. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View focusReferenceChild = getFocusReferenceChild();
        return focusReferenceChild != null ? focusReferenceChild.requestFocus()
                : super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private void focusReferenceTime() {
        View focusReferenceChild = getFocusReferenceChild();
        if (focusReferenceChild != null) {
            focusReferenceChild.requestFocus();
        }
    }

    private View getFocusReferenceChild() {
        long focusReferenceTime = timeline.getFocusReferenceTime();
        // Only attached children are searched, so a program outside the laid-out range is never
        // returned; the first match wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // The EpgProgramView that contains the focus reference time.
            if (isInFocusReferenceTime(child, focusReferenceTime)) {
                return child;
            }
        }

        return null;
    }

    private boolean isInFocusReferenceTime(View view) {
        return isInFocusReferenceTime(view, timeline.getFocusReferenceTime());
    }

    private boolean isInFocusReferenceTime(View view, long time) {
        Broadcast childBroadcast = getBroadcastForChildView(view);
        // The span is half-open: with 10:00–10:30 and 10:30–11:00 and a reference of 10:30, only
        // the second program matches.
        return childBroadcast != null && childBroadcast.getStart() <= time && childBroadcast.getEnd() > time;
    }

    private Broadcast getBroadcastForChildView(View view) {
        return view instanceof EpgProgramView
                ? ((EpgProgramView) view).getBroadcast()
                : null;
    }

    private boolean isDirectionStart(int direction) {
        // In right-to-left layouts the left and right keys swap meaning.
        return getLayoutDirection() == LAYOUT_DIRECTION_LTR
                ? direction == FOCUS_LEFT
                : direction == FOCUS_RIGHT;
    }

    private boolean isDirectionEnd(int direction) {
        return getLayoutDirection() == LAYOUT_DIRECTION_LTR
                ? direction == FOCUS_RIGHT
                : direction == FOCUS_LEFT;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Each scroll of the row refreshes the title and background padding of every attached
        // program.
        layoutVisibleChildAreas();
    }

    @Nullable
    private Broadcast getBroadcastAtPosition(int position) {
        // The adapter is expected to be an ItemBridgeAdapter whose items are Broadcast objects;
        // otherwise the casts throw.
        ItemBridgeAdapter adapter = (ItemBridgeAdapter) getAdapter();
        if (adapter == null) {
            return null;
        }
        return (Broadcast) adapter.getItem(position);
    }

    private int findBroadcastPositionAtTime(long time) {
        ItemBridgeAdapter adapter = (ItemBridgeAdapter) getAdapter();
        if (adapter == null) {
            return -1;
        }

        // A linear scan returns the first program covering the time, or -1 for a gap or an empty
        // adapter.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Broadcast broadcast = (Broadcast) adapter.getItem(i);
            if (broadcast.getStart() <= time && broadcast.getEnd() > time) {
                return i;
            }
        }
        return -1;
    }

    public void resetScroll() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        long from = timeline.getFrom();
        int position = findBroadcastPositionAtTime(from);
        if (position >= 0) {
            Broadcast item = getBroadcastAtPosition(position);
            if (item == null) {
                return;
            }

            // Example: with the timeline from 10:10 and a program 10:00–11:00 inside the window,
            // the difference is -10 min, i.e. -150 px. That lines the program's 10:10 point up
            // with the row's start edge. A program starting before the window start is measured
            // from the window start, as EpgProgramView does.
            int textPadding = timeline.convertMillisToPixel(Math.max(item.getStart(), timeline.getWindowStart()) - from);
            layoutManager.scrollToPositionWithOffset(position, textPadding);
        } else {
            // No program covers the visible start, so the row falls back to its first item.
            layoutManager.scrollToPosition(0);
        }
    }

    private void layoutVisibleChildAreas() {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            layoutVisibleChildArea(getChildAt(i));
        }
    }

    private void layoutVisibleChildArea(View child) {
        if (child instanceof EpgProgramView) {
            ((EpgProgramView) child).layoutVisibleArea(timeline);
        }
    }
}
