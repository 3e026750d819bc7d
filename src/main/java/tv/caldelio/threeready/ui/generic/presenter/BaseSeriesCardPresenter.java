/*
 * Binds series data to landscape cards whose label strip grows when the card is focused and
 * shrinks back when focus leaves. Subclasses supply the inflated holder through createViewHolder;
 * onCreateViewHolder then tints it with placeholder colors, and the focus callbacks pass the cover
 * container to the inherited focused and unfocused styling. The expand and collapse runnables
 * resize the label and toggle the hovered state and details text, while the animation duration is
 * zero.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Base presenter for binding the view item to the series data.
 */
public abstract class BaseSeriesCardPresenter<THolder extends BaseSeriesCardPresenter.ViewHolder, TSeries extends Series>
        extends BaseContentCardPresenter<THolder, TSeries> {

    protected BaseSeriesCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The subclass hook returns a holder whose views are already bound, so the color calls
        // below can use them at once.
        BaseSeriesCardPresenter.ViewHolder holder = createViewHolder(parent);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailsView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.labelView.setBackgroundColor(layoutConfig.getPlaceHolderColor());

        return holder;
    }

    @Override
    protected void updateContentMarkers(THolder holder, TSeries item) {
        // Markers come from the series' first episode rather than the series itself, filtered to
        // the card marker set.
        holder.getContentMarkerView().showMarkers(item.getFirstEpisode(), ContentMarkers.TypeFilter.Cards, true);
    }

    @Override
    public long getStableId(TSeries series) {
        // Hashes the ID together with the episode count, so a series that gains an episode gets a
        // new stable ID and its card is handled as a different item; the int hash is widened to
        // long.
        return Objects.hash(series.getId(), series.getEpisodeCount());
    }

    @Override
    public void onDefaultState(THolder holder, TSeries item) {
        super.onDefaultState(holder, item);
        applyUnfocusedState(holder.getCoverContainer());
    }

    @Override
    public void onFocusedState(THolder holder, TSeries item) {
        super.onFocusedState(holder, item);
        applyFocusedState(holder.getCoverContainer());
    }


    @Override
    protected long getAnimationDuration() {
        return 0;
    }

    protected abstract BaseSeriesCardPresenter.ViewHolder createViewHolder(ViewGroup parent);

    public static class ViewHolder extends BaseContentCardPresenter.ViewHolder {
        @BindView(R.id.landscape_a1_card_title)
        public FontTextView titleView;
        @BindView(R.id.landscape_a1_card_details)
        public FontTextView detailsView;
        @BindView(R.id.landscape_a1_card_cover)
        public ImageView coverView;
        /**
         * Package-private, like coverContainer, and read through getters; the binding class in the
         * same package assigns it.
         */
        @BindView(R.id.landscape_a1_card_marker)
        ContentMarkerView markerView;
        @BindView(R.id.landscape_a1_card_label)
        public View labelView;
        @BindView(R.id.landscape_a1_card_progress_bar)
        public ProgressIndicatorView progressIndicatorView;
        @BindView(R.id.landscape_card_container)
        FrameLayout coverContainer;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the view; until this runs every field is null.
            ButterKnife.bind(this, view);
        }

        public View getLabelView() {
            return labelView;
        }

        @Override
        public TextView getInfoTextView() {
            return detailsView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public FrameLayout getCoverContainer() {
            return coverContainer;
        }

        public ContentMarkerView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        @Override
        public ImageView getMovieCoverView() {
            // Series cards have no separate movie cover, so callers get null here.
            return null;
        }
    }


    public class ExpandRunnable extends BaseCardAnimationRunnable {
        public ExpandRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // Order: the label grows to the focused height, the card becomes hovered, then the
            // details text is shown if the holder has one.
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_focused_state);
            viewHolder.view.setHovered(true);
            TextView textView = viewHolder.getInfoTextView();
            if(textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class CollapseRunnable extends BaseCardAnimationRunnable {
        public CollapseRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // Mirrors ExpandRunnable in reverse: the details text is hidden first and the label
            // shrinks last, back to its default height.
            TextView textView = viewHolder.getInfoTextView();
            if(textView != null) {
                textView.setVisibility(View.GONE);
            }
            viewHolder.view.setHovered(false);
            updateHeight(((ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_default_state);
        }
    }

}
