/*
 * Landscape broadcast card. In the default state, collapse hides the info text and shrinks the
 * label; in the focused state, expand grows the label and shows the info text. The animation
 * duration is 0 ms. While the card is unfocused and broadcast icons are shown, the title is laid
 * out to the start of the icon container; the constraint is removed on focus. The parental icon is
 * refreshed on every state change because its visibility depends on focus.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;

/**
 * Base presenter for a broadcast in landscape orientation.
 */
abstract class BaseBroadcastLandscapeCardPresenter
        extends BaseBroadcastCardPresenter<BaseBroadcastLandscapeCardPresenter.ViewHolder, Broadcast> {
    BaseBroadcastLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder holder, Broadcast broadcast) {
        super.onDefaultState(moduleConfig, holder, broadcast);
        // Collapses through CollapseRunnable and then refreshes the lock icon, since it is hidden
        // whenever the card is unfocused.
        collapse(holder, new CollapseRunnable(holder));

        updateParentalRatingIcon(holder, broadcast);
        TextView titleView = holder.getTitleView();
        // The title is constrained before the icons only when a container exists and its broadcast
        // icons are visible; otherwise the title keeps its current rules.
        if (holder.getIconContainer() != null && !holder.getIconContainer().areBroadcastIconsHidden()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.addRule(RelativeLayout.START_OF, holder.getIconContainer().getId());
            titleView.setLayoutParams(params);
        }
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder holder, Broadcast broadcast) {
        super.onFocusedState(moduleConfig, holder, broadcast);
        expand(holder, new ExpandRunnable(holder));

        updateParentalRatingIcon(holder, broadcast);
        TextView titleView = holder.getTitleView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // On focus the title is released from the icon constraint, so it can use the full width.
        params.removeRule(RelativeLayout.START_OF);
        titleView.setLayoutParams(params);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_TV_EPISODE;
    }

    @Override
    protected void updateContentMarkers(ViewHolder holder, Broadcast item) {
        holder.getContentMarkerView().showMarkers(item, ContentMarkers.TypeFilter.Cards, true);
    }

    @Override
    protected long getAnimationDuration() {
        // A duration of 0 makes collapse and expand take effect immediately.
        return 0;
    }

    private class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {
        private CollapseRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // Collapsing hides the info text, clears the hover state and sets the label to its
            // default-state height.
            viewHolder.getInfoTextView().setVisibility(View.GONE);
            viewHolder.view.setHovered(false);

            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_default_state);
        }
    }

    private class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {
        private ExpandRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // Expanding applies the focused label height before hovering the card and showing the
            // info text.
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_focused_state);

            viewHolder.view.setHovered(true);
            viewHolder.getInfoTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape holders also supply the play button and label views; the expand and collapse code
     * resizes the label.
     */
    public abstract static class ViewHolder extends BaseBroadcastCardPresenter.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }

        public abstract View getPlayButtonView();

        public abstract View getLabelView();
    }
}
