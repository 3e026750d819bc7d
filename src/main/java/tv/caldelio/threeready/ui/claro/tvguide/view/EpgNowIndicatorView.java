/*
 * Shows a vertical marker, colored from LayoutConfig, at the current minute on the EPG timeline.
 * It registers a listener on an EpgTimeLineView, so every size change or horizontal scroll of the
 * timeline calls syncVerticalLine. That method hides the marker when now is outside the visible
 * range and otherwise shifts it to the matching pixel. setTimeLineView must be called before the
 * view is detached, since detaching reads the timeline without a null check.
 */
package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.ui.claro.R;

/**
 * View used to display the now indicator in the epg grid.
 *
 */
public class EpgNowIndicatorView extends View {
    private EpgTimeLineView timeLineView;

    private final EpgTimeLineView.TimeLineChangeListener timeLineChangeListener = new EpgTimeLineView.TimeLineChangeListener() {
        @Override
        public void onTimeLineChanged(long from, long to, long focusReferenceTime) {
            syncVerticalLine();
        }
    };

    public EpgNowIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgNowIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EpgNowIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setBackgroundColor(Components.get(LayoutConfig.class).getEpgNowIndicatorColor());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timeLineView != null) {
            // Removing first keeps a single registration when the view is reattached or was
            // already registered by setTimeLineView, so each change triggers one sync.
            timeLineView.removeTimeLineChangeListener(timeLineChangeListener);
            timeLineView.addTimeLineChangeListener(timeLineChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timeLineView.removeTimeLineChangeListener(timeLineChangeListener);
    }

    public void setTimeLineView(EpgTimeLineView timeLineView) {
        this.timeLineView = timeLineView;
        timeLineView.addTimeLineChangeListener(timeLineChangeListener);
    }

    public void syncVerticalLine() {
        // The marker is also hidden while no timeline has been set.
        if (timeLineView != null && timeLineView.isLiveTimeVisible()) {
            setVisibility(View.VISIBLE);
            TimeBuilder builder = TimeBuilder.utc();
            builder.floor(TimeUnit.MINUTES);
            // Example: with the visible start at 10:00 and the builder at 10:07:40, flooring gives
            // 10:07, which is 420000 ms or 105 px at 15 px per minute. The view's width and the
            // padding dimen are then added.
            long millis = builder.get() - timeLineView.getFrom();
            setTranslationX(timeLineView.convertMillisToPixel(millis) + getWidth() + getResources()
                    .getDimensionPixelSize(R.dimen.epg_now_time_indicator_left_padding));
        } else {
            setVisibility(View.GONE);
        }
    }
}
