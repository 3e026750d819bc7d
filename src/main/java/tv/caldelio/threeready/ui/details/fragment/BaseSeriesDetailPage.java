/*
 * Shows a series detail page from a loaded series. The first onCreateView builds the page and
 * loads the series, either from an object already set or by dataId, through the subclass hooks.
 * addUIData then stores the series and fills the adapter: on the first fill, the overview episode
 * goes at position 0 and the series at position 1; later fills replace only position 0. Picking an
 * episode in a row swaps the overview item. A parental control listener is added in onCreateView
 * and removed in onDestroyView; it leaves the page when the series becomes blocked.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredSeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseDetailFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Base series details page with loaded series data.
 */
public abstract class BaseSeriesDetailPage<TEpisode extends ContentItem, TSeries extends Series<TEpisode>, TOverviewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder> extends BaseDetailFragment<TOverviewHolder>
        implements SeriesRowPresenter.EpisodeSelectionListener<TEpisode> {

    private int renderCount = 0;
    /**
     * Series id used for loading when no series object has been set before the view is created.
     */
    protected String dataId;
    /**
     * When non-empty, addUIData shows the episode with this id instead of the episode it was
     * given.
     */
    protected String selectedEpisodeId;
    protected TSeries series;
    protected TEpisode selectedEpisode;

    /**
     * Resolved from the component registry when the fragment is built; used to find which episode
     * of the series is playing.
     */
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    /**
     * Caches the title view from row 0. For row 1, it picks the top offset from the title's line
     * count, and setZ(1) draws row 1 above row 0 so the two overlap.
     */
    protected RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        private TextView textView;

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Views the page grid does not hold give no view holder and get no extra offset.
            final RecyclerView.ViewHolder viewHolder = modularPageView.findContainingViewHolder(view);
            if (viewHolder == null) {
                return;
            }
            if (viewHolder.getAdapterPosition() == 0) {
                textView = viewHolder.itemView.findViewById(R.id.details_title);
            } else if(viewHolder.getAdapterPosition() == 1 && textView != null) {
                getActivity().runOnUiThread(() -> {
                    int titleLineNumber = textView.getLineCount();
                    // Example: a title wrapped onto exactly two lines uses
                    // details_overlapping_margin_max; one line or three lines use
                    // details_overlapping_margin_min.
                    int marginTop = titleLineNumber == 2 ? R.dimen.details_overlapping_margin_max : R.dimen.details_overlapping_margin_min;
                    outRect.top = getResources().getDimensionPixelOffset(marginTop);
                    viewHolder.itemView.setZ(1);
                });
            }
        }
    };

    /**
     * Runs on a rating change. It does nothing until a series is loaded. If the loaded series is
     * now blocked, it closes all dialogs and pops the page from the back stack.
     */
    private ParentalControlManager.IParentalControlListener parentalControlListener = rating -> {
        if (series != null && parentalControlManager.blockContent(series)) {
            navigator.clearAllDialogs();
            getActivity().getFragmentManager().popBackStack();
        }
    };

    @Override
    protected String getDetailPageConfigId() {
        return "DETAIL_VOD_SERIES";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null rootView is a view kept from an earlier creation, so nothing is reloaded. The
        // block is checked again because the rating may have changed while the page was hidden.
        if (rootView == null) {
            createView(inflater, container);
            // A series supplied in advance skips the lookup by id.
            if (series != null) {
                loadSeriesDetails(series);
            } else {
                loadSeriesDetails(dataId);
            }
        } else if (parentalControlManager.blockContent(series)) {
            getActivity().getFragmentManager().popBackStack();
        }

        // Added on each onCreateView and removed in onDestroyView, so the listener only acts while
        // a view exists.
        parentalControlManager.addListener(parentalControlListener);

        return rootView;
    }

    /**
     * Loading hooks called from onCreateView: by id when only dataId is known, or from a series
     * object that is already set.
     */
    protected abstract void loadSeriesDetails(String seriesId);

    protected abstract void loadSeriesDetails(TSeries series);

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        parentalControlManager.removeListener(parentalControlListener);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container) {
        super.createView(inflater, container);

        // The decoration creates the title overlap. Both-edge window alignment with a 0 percent
        // item offset aligns rows by their top edge.
        modularPageView.addItemDecoration(itemDecoration);
        modularPageView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
        modularPageView.setItemAlignmentOffsetPercent(0);
    }

    /**
     * Get the content item if is playing.
     * @param series The series data to filter.
     * @return The playing episode if is within the series.
     */
    protected TEpisode getSeriesContentItemPlaying(TSeries series) {
        // Seasons and episodes are searched in order, and the first episode reported as playing is
        // returned. Null means no episode of this series is playing.
        for (Season<TEpisode> season : series.getSeasons()) {
            for (TEpisode episode : season.getEpisodes()) {
                if (playbackDetailsManager.isContentItemPlaying(episode)) {
                    return episode;
                }
            }
        }

        return null;
    }

    /**
     * Inject the presenter responsible for the overview. Subclasses handle this.
     * @param presenterSelector The presenter selector for the rows.
     * @param series The series which is selected.
     * @param episodeToPlay The episode which is selected.
     */
    protected abstract void addExtraPresenter(InterfacePresenterSelector presenterSelector, TSeries series, TEpisode episodeToPlay);

    /**
     * Returns at once while the page view or its adapter is missing. Only an empty adapter gets
     * the overview presenter registered. On later calls, row 1 keeps the series object it already
     * holds.
     */
    protected void addReplaceExtraDataToAdapter(TSeries series, TEpisode episodeToPlay) {
        if(modularPageView == null || modularPageView.getOwnAdapter() == null){
            return;
        }

        if (modularPageView.getOwnAdapter().size() == 0) {
            addExtraPresenter(modularPageView.getClassPresenterSelector(), series, episodeToPlay);
            // Episode and series of interest.
            modularPageView.getOwnAdapter().add(0, (episodeToPlay == null) ? series.getFirstEpisode() : episodeToPlay);
            modularPageView.getOwnAdapter().add(1, series);

        } else {
            //Get the overview presenter.
            Presenter overviewPresenter = modularPageView.getClassPresenterSelector().getPresenter(
                    modularPageView.getOwnAdapter().get(0));

            // Only a SeriesDetailsOverviewPresenter is told about the new series; any other
            // presenter just rebinds the replaced row 0 item.
            if (overviewPresenter instanceof SeriesDetailsOverviewPresenter) {
                ((SeriesDetailsOverviewPresenter) overviewPresenter).updateSeries(series);
            }

            ContentItem data = episodeToPlay == null ? series.getFirstEpisode() : episodeToPlay;
            modularPageView.getOwnAdapter().replace(0, data);
        }
    }

    /**
     * Render the given content item in the overview area.
     *
     * @param episode The episode which is rendered. Can be a ContentItem or Episode.
     */
    private void replaceExtraDataToAdapter(ContentItem episode) {
        // Does nothing until addReplaceExtraDataToAdapter has filled the adapter.
        if(modularPageView == null || modularPageView.getOwnAdapter() == null
                || modularPageView.getOwnAdapter().size() == 0) {
            return;
        }

        modularPageView.getOwnAdapter().replace(0, episode);
    }

    protected void addUIData(TSeries series, TEpisode episodeToPlay) {
        // Checked before storing, so a series without episodes never replaces this.series.
        if (series.getEpisodeCount() == 0) {
            Log.e(TAG, "Closing details for " + series + " without episodes");

            // A series without episodes cannot be displayed.
            createErrorDialog();
            return;
        }

        this.series = series;

        // Example: with selectedEpisodeId "e2", the overview shows
        // series.getSelectedEpisodeById("e2") whatever episodeToPlay is.
        addReplaceExtraDataToAdapter(series, !TextUtils.isEmpty(selectedEpisodeId) ?
                series.getSelectedEpisodeById(selectedEpisodeId) : episodeToPlay);
    }

    /**
     * Called when an episode was selected from one of the episode rows.
     * Update the overview details with the selected episode.
     *
     * @param episode The selected episode.
     */
    @Override
    public void onEpisodeSelected(TEpisode episode) {
        renderCount++;
        selectedEpisode = episode;
        // Posted to the page view, so the adapter change runs later from its message queue rather
        // than inside the selection callback.
        modularPageView.post(()-> replaceExtraDataToAdapter(episode));
    }

    /**
     * The dialog cannot be cancelled, so its single button (id 1) is the way out, and pressing it
     * navigates back.
     */
    public void createErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();

        builder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
        builder.description(translator.get("ERR_A012_DETAIL_DISPLAY_ERROR_DESC"));
        builder.addButton(1, translator.get("CLOSE_BUTTON"));
        builder.cancelable(false);
        builder.dismissOnBtnClick(true);

        BaseButtonDialog dialog = builder.build();
        dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int button, BaseButtonDialog dialog) {
                if (button == 1) {
                    navigator.goBack();
                }
            }
        });

        navigator.showDialogOnTop(dialog);
    }
}
