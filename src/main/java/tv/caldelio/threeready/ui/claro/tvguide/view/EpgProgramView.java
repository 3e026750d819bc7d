package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * View for the EPG program item.
 *
 */
public class EpgProgramView extends ConstraintLayout {
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    /**
     * Default padding in pixels for the start/end of program title.
     */
    private int defaultPadding;

    private Broadcast epgBroadcast;

    private FontTextView titleView;
    private ImageView backgroundView;

    public EpgProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EpgProgramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.program_guide_item_title);
        backgroundView = findViewById(R.id.program_guide_background);

        // Create the title color state list based on the branding colors.
        titleView.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

        // Create the background based on the branding colors.
        backgroundView.setImageDrawable(UiUtils.createEpgProgramBackgroundDrawable(getContext(), layoutConfig));

        defaultPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.epg_program_start_end_padding);
    }

    public void setEpgBroadcast(Broadcast broadcast) {
        epgBroadcast = broadcast;
    }

    public Broadcast getBroadcast() {
        return epgBroadcast;
    }

    /**
     * Keeps the title and background of a program that began before the visible left edge on
     * screen. Example: start 10:00, from 10:20 gives offset 300 px, so the title padding is 300 px
     * plus defaultPadding. A program starting inside the view gets a negative offset, which is
     * clamped to 0.
     */
    void layoutVisibleArea(EpgTimeLineView timeLine) {
        if (epgBroadcast == null) {
            return;
        }

        // Time interval that intersects with the epg window.
        long broadcastStart = Math.max(epgBroadcast.getStart(), timeLine.getWindowStart());

        // Calculate the offset in pixels to where the visible area starts.
        int offset = timeLine.convertMillisToPixel(timeLine.getFrom() - broadcastStart);

        // Update the padding for the starting edge of the program title.
        int showPadding = Math.max(0, offset);
        int titleStartPadding = showPadding + defaultPadding;
        titleView.setPaddingRelative(titleStartPadding, 0, defaultPadding, 0);

        // Update the starting padding for the background.
        int backgroundStartPadding = Math.max(0, offset);
        backgroundView.setPaddingRelative(backgroundStartPadding, 0, 0, 0);
    }

    /**
     * Update the epg program item background based on the program state.
     */
    public void updateBackground() {
        if (epgBroadcast == null) {
            return;
        }

        // Update selected state.
        PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        setSelected(playbackDetailsManager.isContentItemPlaying(epgBroadcast));

        // Update entitlement state.
        setActivated(epgBroadcast.isEntitled());
    }
}
