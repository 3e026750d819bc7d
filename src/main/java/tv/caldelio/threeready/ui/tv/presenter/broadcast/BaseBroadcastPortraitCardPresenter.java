/*
 * Portrait broadcast card. Binding adds the description text and a transparent detail container to
 * the base binding. In the focused state the detail container animates in and the card is hovered;
 * in the default state the container is hidden and the hover is cleared. The parental lock icon is
 * refreshed on each state change. A 2000 ms duration is reported to the base expand and collapse
 * logic.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;

public abstract class BaseBroadcastPortraitCardPresenter<THolder extends BaseBroadcastPortraitCardPresenter.PortraitCardViewHolder, TItem extends Broadcast>
        extends BaseBroadcastCardPresenter<THolder, TItem> {

    BaseBroadcastPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, THolder holder, TItem broadcast) {
        super.onBindHolder(moduleConfig, holder, broadcast);
        // The base binding (logo and indicators) runs first; the description and the detail
        // container background follow.
        updateDescription(holder, broadcast);
        updateDetailContainer(holder);
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, THolder holder, TItem broadcast) {
        super.onDefaultState(moduleConfig, holder, broadcast);
        collapse(holder, new CollapseRunnable(holder));
        updateParentalRatingIcon(holder, broadcast);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, THolder holder, TItem broadcast) {
        super.onFocusedState(moduleConfig, holder, broadcast);
        expand(holder, new ExpandRunnable(holder));
        updateParentalRatingIcon(holder, broadcast);
    }

    private void updateDescription(THolder holder, TItem item) {
        if (holder.getDescriptionView() != null) {
            holder.getDescriptionView().setText(item.getDescription());
        }
    }

    protected void updateDetailContainer(THolder holder) {
        if (holder.getDetailContainer() != null) {
            // The detail container is given a transparent background on every bind; it is skipped
            // when the holder has none.
            holder.getDetailContainer().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {

        private CollapseRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                // Collapsing hides the optional detail container and clears the hover state.
                viewHolder.getDetailContainer().setVisibility(View.GONE);
            }
            viewHolder.view.setHovered(false);
        }
    }

    private class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {

        private ExpandRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                // The expand animation starts before the container is made visible, so it plays as
                // the container appears.
                viewHolder.getDetailContainer().startAnimation(AnimationUtils.loadAnimation(context, R.anim.portrait_card_expand_animation));
                viewHolder.getDetailContainer().setVisibility(View.VISIBLE);
            }
            viewHolder.view.setHovered(true);
        }
    }

    protected abstract class PortraitCardViewHolder extends ViewHolder {
        PortraitCardViewHolder(View view) {
            super(view);
            // Binds the subclass's annotated view fields to this holder's view as soon as it is
            // constructed.
            ButterKnife.bind(this, view);
        }

        public abstract ViewGroup getDetailContainer();

        public abstract TextView getDescriptionView();
    }

    @Override
    protected long getAnimationDuration() {
        // Reports 2000 ms as the expand and collapse duration to the base class.
        return 2000L;
    }
}
