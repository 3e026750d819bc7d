/*
 * Presents a broadcast episode as a card. A holder is inflated once with the placeholder title
 * colour, and each bind fills the title, markers, replay and parental icons, then starts an async
 * recording-status lookup. The bookmark and recording-status lookups run on the io scheduler and
 * deliver on the main thread into the holder. The holder keeps their disposables, replaces them on
 * rebind and disposes the recording one on unbind, so a recycled card does not receive results
 * meant for an earlier broadcast. Focus changes toggle the play icon. A click or the record key is
 * routed through the play option factory or the recording helper.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

/**
 * Presenter for present an Broadcast for the series details.
 *
 */
public class FlavoredBroadcastEpisodeCardPresenter<TBroadcast extends Broadcast> extends BaseEpisodeCardPresenter<FlavoredBroadcastEpisodeCardPresenter.ViewHolder, TBroadcast> {
    private static final String TAG = LogTag.makeTag(FlavoredBroadcastEpisodeCardPresenter.class);

    private final TvHandler mTvHandler = Components.get(TvHandler.class);

    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    /**
     * Passed to getBookmarkForBroadcast on every bookmark lookup, so it applies to every card this
     * presenter instance binds.
     */
    private boolean fromContinueWatching;
    protected final BroadcastPlayOptionFactory broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);

    protected static class ViewHolder extends BaseEpisodeCardPresenter.ViewHolder {
        @BindView(R.id.card_icons_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        /**
         * Subscription for the pending recording-status lookup of the bound broadcast; it is
         * disposed before a new lookup and in onUnbindHolder.
         */
        Disposable recStatusDisposable;

        public ViewHolder(View view) {
            super(view);
            // Binding here fills broadcastOrderedIconsContainer through the generated binding,
            // which runs the base holder bindings first.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * @param fromContinueWatching Flag used to get the bookmark for a recording.
     */
    public FlavoredBroadcastEpisodeCardPresenter(Context context, boolean showUnsubscribedIcon, boolean fromContinueWatching) {
        super(context);

        this.fromContinueWatching = fromContinueWatching;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.broadcast_episode_card, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The title colour comes from the layout config once per created holder, not on each bind.
        viewHolder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, TBroadcast broadcast) {
        // The base bind runs first, then this card's own updates, the last of which starts the
        // async recording-status lookup.
        super.onBindHolder(holder, broadcast);

        updateTitle(holder, broadcast);
        updateMarkers(holder.markersView, broadcast, holder.view.isFocused());
        updateReplayIcon(holder, broadcast);
        updateParentalControlIcon(holder, broadcast);
        updateRecordingStatus(holder, broadcast);
    }

    @Override
    public void onFocusedState(ViewHolder viewHolder, TBroadcast broadcast) {
        super.onFocusedState(viewHolder, broadcast);

        updatePlayIconVisibility(viewHolder, broadcast);
    }

    @Override
    public void onDefaultState(ViewHolder viewHolder, TBroadcast broadcast) {
        super.onDefaultState(viewHolder, broadcast);
        updatePlayIconVisibility(viewHolder, broadcast);
    }

    @Override
    protected void updateBookmark(ViewHolder holder, TBroadcast broadcast) {
        holder.resetBookmark();

        // The bookmark is fetched off the main thread and handed to displayProgressIndicator on
        // the main thread; the disposable is stored on the holder so the holder can track the
        // pending lookup.
        holder.bookmarkDisposable = mTvHandler.getBookmarkForBroadcast(broadcast, fromContinueWatching)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder::displayProgressIndicator, throwable -> {
                    Log.e(TAG, "Could not get bookmark for broadcast [" + broadcast + "]", throwable);
                    // On failure null is passed, so the progress indicator is still updated
                    // instead of keeping whatever it showed before.
                    holder.displayProgressIndicator(null);
                });
    }

    @Override
    protected void updateMarkers(ContentMarkerView contentMarkerView, TBroadcast broadcast, boolean hasFocus) {
        // Markers are shown with the Cards type filter for this broadcast.
        contentMarkerView.showMarkers(broadcast, ContentMarkers.TypeFilter.Cards, true);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_TV_EPISODE;
    }

    /**
     * Update the play icon visibility based on the generated play options.
     */
    protected void updatePlayIconVisibility(ViewHolder viewHolder, TBroadcast broadcast) {
        // Play options are regenerated on each focus or default state change. The icon is VISIBLE
        // only when the card is focused, the broadcast is entitled and at least one option exists.
        // For example, a focused and entitled broadcast with zero options gets GONE.
        List<BroadcastPlayOption> playOptions = broadcastPlayOptionFactory.generatePlayOptions(broadcast);
        viewHolder.playIcon.setVisibility((!viewHolder.view.isFocused() || !broadcast.isEntitled() || playOptions.size() <= 0)
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Update replay icon visibility.
     */
    private void updateReplayIcon(ViewHolder holder, TBroadcast broadcast) {
        holder.broadcastOrderedIconsContainer.showReplayIcon(broadcast);
    }

    /**
     * Update the recording status icon for the detailed broadcast.
     */
    private void updateRecordingStatus(ViewHolder holder, TBroadcast broadcast) {
        // The previous lookup is disposed first, so a late result for the broadcast bound before
        // cannot overwrite the icons.
        RxUtils.disposeSilently(holder.recStatusDisposable);
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((recordingStatus) -> {
                    holder.broadcastOrderedIconsContainer.showRecordingStatus(recordingStatus, true);
                }, (ex) -> {
                    Log.e(TAG, "Couldn't get the recording status.", ex);
                    // On error the recording status icon is hidden rather than left showing the
                    // state of an earlier broadcast.
                    holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                });
    }

    @Override
    public boolean onKeyEvent(ViewHolder viewHolder, TBroadcast broadcast, KeyEvent event) {
        // Only the ACTION_DOWN of the record key is consumed here and returns true without calling
        // super; ACTION_UP and all other keys go to the base handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                recordingActionHelper.handleRecKeyAction(broadcast,
                        viewHolder.broadcastOrderedIconsContainer.getRecordingStatus(), true);
                return true;
            }
        }
        return super.onKeyEvent(viewHolder, broadcast, event);
    }

    @Override
    public void onClicked(ViewHolder holder, TBroadcast broadcast) {
        super.onClicked(holder, broadcast);
        List<BroadcastPlayOption> playOptions = broadcastPlayOptionFactory.generatePlayOptions(broadcast);
        // With two or more options a chooser dialog opens. With exactly one, open dialogs are
        // cleared and playback starts with the mini EPG. With zero, only the base click handling
        // runs.
        if (playOptions.size() > 1) {
            navigator.showPlayOptionsDialog(playOptions);
        } else if (playOptions.size() > 0) {
            navigator.clearAllDialogs();
            BroadcastPlayOption playOption = playOptions.get(0);
            navigator.showMiniEpgAtPlayerStartup(playOption);
        }
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Icons, the cover image request and the recording-status subscription are cleared so a
        // reused holder shows nothing of the previous broadcast.
        holder.broadcastOrderedIconsContainer.hideAll();
        Glide.with(context).clear(holder.coverView);
        RxUtils.disposeSilently(holder.recStatusDisposable);
    }
}
