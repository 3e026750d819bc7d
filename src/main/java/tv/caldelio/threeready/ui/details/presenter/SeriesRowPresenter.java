/*
 * Shows a series as two linked horizontal grids: seasons above, and below them one flat list of
 * every season's episodes, sorted by season number and then episode number. Picking a season
 * scrolls the episode list to that season's first entry. Moving through episodes records the
 * selected episode, highlights its season and, once the selection has held for 200 ms, reports it
 * to the EpisodeSelectionListener. D-pad down leads from seasons to episodes, and up leads back
 * when there is more than one season. The selected episode and the visible season marker are
 * fields of the presenter, so every holder it binds shares them. Adapters are built on the first
 * full bind and dropped in onUnbindHolder.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * TContentItem is the episode type held by each Season and shown in the episode grid.
 */
public class SeriesRowPresenter<TContentItem extends ContentItem> extends BasePresenter<SeriesRowPresenter.ViewHolder, Series<TContentItem>> {

    private static final String TAG = LogTag.makeTag(SeriesRowPresenter.class);

    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final Translator translator = Components.get(Translator.class);

    EpisodeSelectionListener<TContentItem> episodeSelectionListener;
    /**
     * Passed as is to the episode grid's adapter on the first full bind, so a subclass must assign
     * it in its constructor; SeriesVodRowPresenter does this.
     */
    protected PresenterSelector episodePresenterSelector;

    /**
     * The selector-line view currently shown under a season label; it is hidden again before
     * another one is shown, so at most one is visible at a time.
     */
    private View selectedSeasonNumber;
    /**
     * May be null, in which case no default scroll happens and the season index falls back to 0.
     */
    private TContentItem selectedEpisode;

    public SeriesRowPresenter(Context context, TContentItem selectedEpisode, EpisodeSelectionListener<TContentItem> episodeSelectionListener) {
        super(context);

        setSelectedEpisode(selectedEpisode);
        this.episodeSelectionListener = episodeSelectionListener;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seasons_row, parent, false);

        ButterKnife.bind(this, view);
        ViewHolder viewHolder = new ViewHolder(view);
        // Raises the row's z so it draws above siblings with a lower z.
        viewHolder.view.setZ(1f);

        viewHolder.seasonGridView.setHorizontalSpacing(0);
        viewHolder.episodeGridView.setHorizontalSpacing(
                view.getResources().getDimensionPixelSize(R.dimen.details_season_episode_space));
        viewHolder.episodeGridView.setRowHeight(
                view.getResources().getDimensionPixelOffset(R.dimen.episode_card_height));
        viewHolder.episodeGridView.setWindowAlignmentOffsetPercent(
                context.getResources().getInteger(R.integer.stripe_window_alignment_offset));
        int paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.episode_row_padding_top);
        int paddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.episode_row_padding_bottom);
        ((ViewGroup.MarginLayoutParams) viewHolder.episodeGridView.getLayoutParams())
                .setMargins(0, paddingTop, 0, paddingBottom);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Series<TContentItem> item, List payloads) {
        super.onBindHolder(holder, item, payloads);

        List<TContentItem> list = getEpisodesSorted(item);
        holder.episodeAdapter.setItems(list, null);
        holder.seasonAdapter.setItems(item.getSeasons(), null);
        // Must follow setItems, because focusability depends on the new season count.
        setFocusAtSeasonGrid(holder);
    }

    @Override
    public void onBindHolder(ViewHolder holder, Series<TContentItem> item) {

        // Season
        holder.seasonLabelView.setText(translator.get(item.getSeasonCount() > 1 ?
                "SCREEN_DETAIL_SEASONS_TAB_SELECTOR" :
                "SCREEN_DETAIL_SEASON_TAB_SELECTOR"
        ));

        // Episodes
        List<TContentItem> list = getEpisodesSorted(item);
        if (holder.seasonAdapter == null) {
            holder.seasonAdapter = new ArrayObjectAdapter();
            // Stable ids let selectSeasonNumber find a season's view holder by item id.
            holder.seasonAdapter.setHasStableIds(true);
            holder.seasonAdapter.setItems(item.getSeasons(), null);
            setFocusAtSeasonGrid(holder);
            holder.seasonGridView.setAdapter(new ItemBridgeAdapter(holder.seasonAdapter,
                    new SeasonLabelPresenter(context, (viewHolder, season) -> {
                        // episodeAdapter is read when the callback fires, not when the lambda is
                        // made; by then it has been created further down this method. Example:
                        // with sorted episodes [S1E1, S1E2, S2E1], picking season 2 scrolls to
                        // position 2.
                        holder.episodeGridView.setSelectedPositionSmooth(getPositionForSeason(season, holder.episodeAdapter.unmodifiableList()));
                        setSelectedSeasonNumberVisibility(viewHolder.view);
                    })));

            holder.seasonGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                View selectedChild;
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    // The previously selected label is deactivated only when its selector line is
                    // hidden, so the season of the selected episode keeps its activated look while
                    // focus moves to other labels.
                    if (selectedChild != null && selectedChild.findViewById(R.id.season_label_selector_line).getVisibility() != View.VISIBLE) {
                        selectedChild.setActivated(false);
                    }

                    selectedChild = child.itemView;
                    selectedChild.setActivated(true);
                }
            });
        } else {
            holder.seasonAdapter.setItems(item.getSeasons(), null);
        }

        // Consumes D-pad down and moves focus into the episode grid; every other key falls through
        // to default handling.
        holder.seasonGridView.setOnUnhandledKeyListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                holder.episodeGridView.requestFocus();
                return true;
            }
            return false;
        });

        // Scroll to the correct episode.
        selectedDefaultEpisode(holder, list);
        holder.seasonGridView.setOnUnhandledKeyListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                holder.episodeGridView.requestFocus();
                return true;
            }
            return false;
        });

        if (holder.episodeAdapter == null) {
            holder.episodeAdapter = new ArrayObjectAdapter();
            holder.episodeAdapter.setHasStableIds(true);
            holder.episodeAdapter.setItems(list, null);

            holder.episodeGridView.setAdapter(new ItemBridgeAdapter(
                    holder.episodeAdapter, episodePresenterSelector));

            // On the first bind the listener is attached after the adapter has its items. On later
            // binds it is rebuilt first so that it captures the new list and series.
            addViewHolderSelectedListener(holder, item, list);
        } else {
            addViewHolderSelectedListener(holder, item, list);
            holder.episodeAdapter.setItems(list, null);
        }

        holder.episodeGridView.setOnUnhandledKeyListener(event -> {
            // D-pad up leaves the episode grid only when more than one season exists; with a
            // single season the season grid refuses focus anyway.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && holder.seasonAdapter.size() > 1) {
                holder.seasonGridView.requestFocus();
                return true;
            }
            return false;
        });

        // Deferred so the season grid has laid out its children; without the delay the selected
        // label's view may not exist yet, and the selector line would not be shown.
        holder.seasonGridView.postDelayed(() -> selectSeasonNumber(item, holder), 200);
    }

    /**
     * Keeps the listener added last so it can be removed before a new one is added, instead of the
     * listeners stacking up across rebinds.
     */
    private OnChildViewHolderSelectedListener episodeChildHolderSelectedListener;
    private void addViewHolderSelectedListener(ViewHolder holder, Series<TContentItem> item, List<TContentItem> list) {
        if (episodeChildHolderSelectedListener != null) {
            holder.episodeGridView.removeOnChildViewHolderSelectedListener(episodeChildHolderSelectedListener);
        }

        episodeChildHolderSelectedListener = new OnChildViewHolderSelectedListener() {

            // The dispatch still waiting to run for this listener; it is replaced on every new
            // selection.
            private Runnable selectionDispatcherRunnable;

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                // Skips positions that fall outside the list captured for this bind, such as a
                // negative position when nothing is selected.
                if (position < 0 || position >= list.size()) {
                    return;
                }

                TContentItem contentItem = list.get(position);
                // A repeated selection of the current episode does nothing. For example, the
                // default scroll on bind lands on the already selected episode, so no dispatch
                // happens.
                if (isEpisodeSelected(contentItem)) {
                    return;
                }

                setSelectedEpisode(contentItem);
                selectSeasonNumber(item, holder);

                holder.seasonGridView.removeCallbacks(selectionDispatcherRunnable);
                selectionDispatcherRunnable = () -> {
                    // The listener is checked when the runnable runs, not when the selection
                    // changes.
                    if (episodeSelectionListener != null) {
                        episodeSelectionListener.onEpisodeSelected(contentItem);
                    }
                };

                // Notify the listener after a short delay; a newer selection cancels the pending one.
                holder.seasonGridView.postDelayed(selectionDispatcherRunnable, 200);
            }
        };

        holder.episodeGridView.addOnChildViewHolderSelectedListener(episodeChildHolderSelectedListener);
    }

    /**
     * Selects the season of the current episode without animation, then shows that season label's
     * selector line, looking the view up first by item id and then by position.
     */
    protected void selectSeasonNumber(Series<TContentItem> item, ViewHolder holder) {
        int seasonPosition = getSelectedEpisodeSeasonPosition(item);
        holder.seasonGridView.setSelectedPosition(seasonPosition);
        RecyclerView.Adapter adapter = holder.seasonGridView.getAdapter();

        if (adapter != null) {
            // Works because the season adapter has stable ids, so the grid's view holders carry
            // the same id.
            long childId = adapter.getItemId(seasonPosition);
            RecyclerView.ViewHolder childHolder = holder.seasonGridView.findViewHolderForItemId(childId);
            if (childHolder != null) {
                setSelectedSeasonNumberVisibility(childHolder.itemView);
            } else {
                // Looks the child up by adapter position through the layout manager. A
                // null result is ignored by setSelectedSeasonNumberVisibility.
                setSelectedSeasonNumberVisibility(holder.seasonGridView.getLayoutManager().findViewByPosition(seasonPosition));
                // Holder isn't created yet
            }
        }
    }

    protected boolean isEpisodeSelected(TContentItem contentItem) {
        // Returns false when nothing is selected. TextUtils.equals counts two null ids as equal.
        return getSelectedEpisode().filter(episode -> TextUtils.equals(episode.getId(), contentItem.getId())).isPresent();
    }

    private void selectedDefaultEpisode(ViewHolder holder, List<TContentItem> list) {
        getSelectedEpisode().ifPresent(episode -> {
            // Falls back to position 0 when the episode is not in the list.
            int position = getPositionForEpisode(episode, list);
            holder.episodeGridView.setSelectedPosition(position);

            // Defer the focus request when the content item is playing
            if (!playbackDetailsManager.isContentItemPlaying(episode)) {
                holder.episodeGridView.requestFocus();
            } else {
                holder.episodeGridView.post(() -> {
                    holder.episodeGridView.requestFocus();
                });
            }
        });
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Detaching and nulling both adapters makes the next full bind rebuild them, including the
        // season click and selection listeners.
        holder.episodeGridView.setAdapter(null);
        holder.seasonGridView.setAdapter(null);
        holder.episodeAdapter = null;
        holder.seasonAdapter = null;
    }

    private void setFocusAtSeasonGrid(ViewHolder holder){
        // With zero or one season, the grid blocks focus to its children and turns off focus
        // search, so the season row cannot be navigated.
        if(holder.seasonAdapter.size() <= 1){
            holder.seasonGridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            holder.seasonGridView.setFocusSearchDisabled(true);
        }else{
            holder.seasonGridView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            holder.seasonGridView.setFocusSearchDisabled(false);
        }
    }

    private void setSelectedSeasonNumberVisibility(View view) {
        // A null view is ignored and leaves the current marker visible.
        if (view == null) {
            return;
        }

        if (selectedSeasonNumber != null) {
            selectedSeasonNumber.setVisibility(View.INVISIBLE);
            selectedSeasonNumber.setActivated(false);
        }
        // The view must contain season_label_selector_line, because the result is used without a
        // null check.
        selectedSeasonNumber = view.findViewById(R.id.season_label_selector_line);
        selectedSeasonNumber.setVisibility(View.VISIBLE);
        selectedSeasonNumber.setActivated(true);
    }

    private List<TContentItem> getEpisodesSorted(Series<TContentItem> item) {
        // A new list is built, so sorting leaves the seasons' own episode lists untouched.
        List<TContentItem> list = new ArrayList<>();
        for (Season<TContentItem> season : item.getSeasons()) {
            list.addAll(season.getEpisodes());
        }
        // Sorts by season number and then episode number, with nulls placed last at each level.
        // Example: [S2E1, S1E3, no season, S1E1] becomes [S1E1, S1E3, S2E1, no season]. List.sort
        // is stable, so entries with equal keys keep their season order.
        list.sort((ci1, ci2) -> {
            int result = Comparator.nullsLast(Integer::compareTo).compare(ci1.getSeasonNumber(), ci2.getSeasonNumber());
            if (result == 0) {
                result = Comparator.nullsLast(Integer::compareTo).compare(ci1.getEpisodeNumber(), ci2.getEpisodeNumber());
            }
            return result;
        });
        return list;
    }

    private int getSelectedEpisodeSeasonPosition(Series<TContentItem> series) {
        // Returns the index of the first season matching the selected episode, or 0 when none
        // matches or no episode is selected.
        return getSelectedEpisode().map(item -> {
            for (int index = 0; index < series.getSeasons().size(); index++) {
                Season season = series.getSeasons().get(index);
                // A numbered season matches by season number, so the episode's own object need not
                // appear in it.
                if (season.getSeasonNumber() != null) {
                    if (Objects.equals(item.getSeasonNumber(), season.getSeasonNumber())) {
                        return index;
                    }
                } else {
                    // Season without a number: match by contained episode
                    if (season.getEpisodes().contains(item)) {
                        return index;
                    }
                }

            }
            return 0;
        }).orElse(0);
    }

    private int getPositionForSeason(Season<ContentItem> season, List<TContentItem> list) {
        // An unnumbered season with episodes is located through its first episode. An unnumbered
        // empty season falls through and matches the first entry whose season number is null.
        if (season.getSeasonNumber() == null && !season.getEpisodes().isEmpty()) {
            return getPositionForEpisode(season.getEpisodes().get(0), list);
        }

        for (int index = 0; index < list.size(); index++) {
            if (Objects.equals(list.get(index).getSeasonNumber(), season.getSeasonNumber())) {
                return index;
            }
        }
        // No match scrolls to the start of the list.
        return 0;
    }

    private int getPositionForEpisode(ContentItem episode, List<TContentItem> list) {
        for (int index = 0; index < list.size(); index++) {
            // Broadcasts are matched by program id and everything else by id. When the episode is
            // a Broadcast, every list entry is cast to Broadcast as well, so the list must then
            // contain only Broadcasts.
            boolean isBroadcast = episode instanceof Broadcast;
            String episodeId = isBroadcast ? ((Broadcast) episode).getProgramId() : episode.getId();
            String entryId = isBroadcast ? ((Broadcast) list.get(index)).getProgramId() : list.get(index).getId();
            if (Objects.equals(episodeId, entryId)) {
                return index;
            }
        }
        // No match gives 0, so a missing episode scrolls to the first entry.
        return 0;
    }

    private void setSelectedEpisode(TContentItem contentItem) {
        // Logs the new id, or null when the selection is cleared.
        Log.d(TAG, "setSelectedEpisode: " + (contentItem != null ? contentItem.getId() : null));
        selectedEpisode = contentItem;
    }

    protected Optional<TContentItem> getSelectedEpisode() {
        return Optional.ofNullable(selectedEpisode);
    }

    static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.season_label)
        FontTextView seasonLabelView;

        @BindView(R.id.season_grid)
        HorizontalGridView seasonGridView;

        @BindView(R.id.episode_grid)
        HorizontalGridView episodeGridView;

        /**
         * Both adapters are null until the first full bind and again after onUnbindHolder;
         * onBindHolder checks this to decide whether to build them or refill them.
         */
        ArrayObjectAdapter seasonAdapter;
        ArrayObjectAdapter episodeAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface EpisodeSelectionListener<TContentItem> {
        /**
         * Receives an episode only after it has stayed selected for 200 ms without a newer
         * selection.
         */
        void onEpisodeSelected(TContentItem contentItem);
    }
}
