/*
 * Fills the metadata panel for a selected broadcast play option with the title and subtitle,
 * content markers, an ordered icon row, the broadcast date, a recording-status icon, a bookmark
 * progress bar and a cover image. Text and icons that can be computed at once are set
 * synchronously. Recording status and bookmark are fetched through RxJava off the main thread and
 * applied on it, each held in a holder field so that a rebind or an unbind disposes the old
 * request first. The continueToWatch flag fixed at construction is passed through to the bookmark
 * lookup. Unbinding clears both cover images, hides the icons and progress bar, and cancels the
 * requests.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.glide.DetailsTarget;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Meta data presenter for BroadcastOption object.
 */
public class BroadcastPlayOptionsMetadataPresenter extends BasePresenter<BroadcastPlayOptionsMetadataPresenter.ViewHolder, BroadcastPlayOption> {

    private static final String TAG = "tv.caldelio.threeready.ui.details.presenter.BroadcastPlayOptionsMetadataPresenter";

    /**
     * Collaborators are taken from the component registry when the presenter is created.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final Translator translator = Components.get(Translator.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Passed unchanged to the bookmark lookup; nothing else in this class reads it.
     */
    private final boolean continueToWatch;

    public BroadcastPlayOptionsMetadataPresenter(Context context,
                                                 boolean continueToWatch) {
        super(context);

        this.continueToWatch = continueToWatch;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.broadcast_metadata_presenter, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        LayoutConfig res = Components.get(LayoutConfig.class);
        // The info row color is the configured font color passed through applyTransparencyToColor
        // with 0.7, set once at creation because it does not depend on the bound item.
        viewHolder.infoRow.setTextColor(ColorUtils.applyTransparencyToColor(res.getFontColor(), 0.7f));
        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, BroadcastPlayOption broadcastOption) {
        Broadcast broadcast = broadcastOption.getBroadcast();

        // Update view holder data.
        updateTitles(viewHolder, broadcast);
        updateMarkers(viewHolder, broadcastOption);
        updateIconsRow(viewHolder, broadcast);
        // Recording status and bookmark each dispose their previous request before subscribing, so
        // binding a holder again without an unbind still leaves only one request of each kind.
        updateRecordingStatus(viewHolder, broadcast);
        updateInfoRow(viewHolder, broadcast);
        updateBookmark(viewHolder, broadcast);
        // Cover loading clears both images first, so a recycled holder does not show the previous
        // item's picture while the new one loads.
        updateCoverImage(viewHolder, broadcast);
    }

    @Override
    public void onUnbindHolder(ViewHolder viewHolder) {
        // Runs the base cleanup before releasing this holder's images, icons and requests.
        super.onUnbindHolder(viewHolder);

        // Clear images for cell holder recycling
        Glide.with(viewHolder.view).clear(viewHolder.smallCoverImage);
        Glide.with(viewHolder.view).clear(viewHolder.bigCoverImage);

        // Hide icons.
        viewHolder.broadcastOrderedIconsContainer.hideAll();

        // Reset bookmark progress bar.
        viewHolder.resetBookmark();

        // Dispose rx request.
        RxUtils.disposeSilently(viewHolder.recStatusDisposable);
    }

    /**
     * The id is based on object identity, so the same instance always keeps its id while two equal
     * but distinct options usually get different ids.
     */
    @Override
    public long getStableId(BroadcastPlayOption item) {
        // Identity hash of the play option.
        return System.identityHashCode(item);
    }


    /***
     * Update the title and the subtitle information.
     */
    private void updateTitles(ViewHolder viewHolder, Broadcast broadcast) {
        // Layout settings are read from the registry on every bind.
        LayoutConfig layoutResources = Components.get(LayoutConfig.class);

        // Title.
        viewHolder.titleView.setText(broadcast.getTitle());
        viewHolder.titleView.setTextColor(layoutResources.getFontColor());
        viewHolder.titleView.setVisibility(View.VISIBLE);

        // Subtitle
        String subtitle = broadcast.getTitleWithSeasonEpisode(translator, broadcast.getEpisodeTitle(), " ");
        // A null or zero-length subtitle hides the view with GONE, so it takes no room in the
        // layout.
        if (!TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitleView.setText(broadcast.getTitleWithSeasonEpisode(translator, broadcast.getEpisodeTitle(), " "));
            viewHolder.subtitleView.setTextColor(layoutResources.getFontColor());
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Show the available content marker configured for the play options menu item.
     */
    private void updateMarkers(ViewHolder viewHolder, BroadcastPlayOption option) {
        // Only markers of the PlayOptions type are shown for this option.
        viewHolder.contentMarker.showMarkers(option, ContentMarkers.TypeFilter.PlayOptions);
    }

    /**
     * Handle the icons ordering of the icons container tag.
     */
    private void updateIconsRow(ViewHolder viewHolder, Broadcast broadcast) {
        // The parental icon gets both the rating and the self-parental flag; the replay icon is
        // decided from the broadcast itself.
        viewHolder.broadcastOrderedIconsContainer.showParentalRating(broadcast.getParentalRating(), broadcast.isSelfParental());
        viewHolder.broadcastOrderedIconsContainer.showReplayIcon(broadcast);

        Log.d(TAG, "Is dolby available : " + playbackDetailsManager.isDolbyAvailable());

        // The icon appears only when this broadcast is the one playing and the playback manager
        // reports it available; in every other case it is hidden, clearing any state a recycled
        // holder left behind.
        if (playbackDetailsManager.isBroadcastPlaying(broadcast) && playbackDetailsManager.isDolbyAvailable()) {
            viewHolder.broadcastOrderedIconsContainer.showDolby();
        } else {
            viewHolder.broadcastOrderedIconsContainer.hideDolby();
        }
    }

    /**
     * bind InfoRow
     */
    protected void updateInfoRow(final ViewHolder viewHolder, Broadcast broadcast) {
        // The date text is built from the broadcast with the translator and the configured locale
        // settings.
        String broadcastDate = LocaleTimeUtils.getDate(
                broadcast, translator, Components.get(LocaleSettings.class));

        viewHolder.infoRow.setText(broadcastDate);
        // An empty date hides the row instead of leaving a blank line.
        viewHolder.infoRow.setVisibility(!TextUtils.isEmpty(broadcastDate) ? View.VISIBLE : View.GONE);
    }

    /**
     * Retrieve the recording status for the item.
     */
    private void updateRecordingStatus(ViewHolder viewHolder, Broadcast broadcast) {
        // The previous request is disposed and the old status hidden first, so an earlier item's
        // status cannot appear while the new one loads.
        RxUtils.disposeSilently(viewHolder.recStatusDisposable);
        viewHolder.broadcastOrderedIconsContainer.hideRecordingStatus();

        // Get the recording status for the broadcast.
        viewHolder.recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)

                // Update the UI.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordingStatus -> viewHolder.broadcastOrderedIconsContainer.showRecordingStatus(recordingStatus), throwable -> {
                    // On failure the status icon is hidden rather than left showing a value from
                    // earlier.
                    Log.e(TAG, "Couldn't get the recording status.", throwable);
                    viewHolder.broadcastOrderedIconsContainer.hideRecordingStatus();
                });
    }


    /**
     * Load the bookmark for the broadcast.
     */
    private void updateBookmark(ViewHolder viewHolder, Broadcast broadcast) {
        // Hides the bar and disposes the previous bookmark request before a new one starts.
        viewHolder.resetBookmark();

        // Get the bookmark for the broadcast.
        viewHolder.bookmarkDisposable = tvHandler.getBookmarkForBroadcast(broadcast, continueToWatch)
                .subscribeOn(Schedulers.io())

                // Update the UI.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewHolder::displayProgressIndicator, ex -> {
                    // A failed lookup is handled like a missing bookmark, since passing null hides
                    // the bar.
                    Log.e(TAG, "Could not get bookmark for broadcast [" + broadcast + "]", ex);
                    viewHolder.displayProgressIndicator(null);
                });
    }

    private void updateCoverImage(ViewHolder viewHolder, Broadcast broadcast) {
        Glide.with(viewHolder.view).clear(viewHolder.bigCoverImage);
        Glide.with(viewHolder.view).clear(viewHolder.smallCoverImage);
        // Glide loads the Broadcast model itself: the fallback drawable is shown for a null model
        // and the error drawable for a failed load, both the same image. Decoding prefers RGB_565,
        // and the picture shape option with DetailsTarget decides how the result fills the big and
        // small views.
        Glide.with(context)
                .load(broadcast)
                .fallback(R.drawable.claro_fallback_image_landscape)
                .error(R.drawable.claro_fallback_image_landscape)
                .format(DecodeFormat.PREFER_RGB_565)
                .optionalCenterInside()
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector(broadcast))
                .into(new DetailsTarget(viewHolder.bigCoverImage, viewHolder.smallCoverImage));
    }

    private PictureShapeSelector getPictureShapeSelector(Broadcast broadcast) {
        // Episodes use DETAILS_TV_EPISODE and every other broadcast uses DETAILS_MOVIE.
        return broadcast.isEpisode() ?
                PictureShapeSelector.DETAILS_TV_EPISODE : PictureShapeSelector.DETAILS_MOVIE;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.options_image_cover_big)
        ImageView bigCoverImage;
        @BindView(R.id.options_image_cover)
        ImageView smallCoverImage;
        @BindView(R.id.options_title)
        FontTextView titleView;
        @BindView(R.id.options_subtitle)
        FontTextView subtitleView;
        @BindView(R.id.options_content_marker)
        ContentMarkerView contentMarker;
        @BindView(R.id.options_info_row)
        FontTextView infoRow;
        @BindView(R.id.options_progress_bar)
        ProgressIndicatorView progressBar;
        @BindView(R.id.icons_container)
        BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        /**
         * Current recording-status request; replaced on each bind and disposed on unbind.
         */
        Disposable recStatusDisposable;
        /**
         * Current bookmark request; disposed by resetBookmark.
         */
        Disposable bookmarkDisposable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void displayProgressIndicator(Bookmark<Broadcast> bookmark) {
            // A null or non-playable bookmark hides the bar without touching any earlier progress
            // data.
            if (bookmark == null || !bookmark.isPlayable()) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            progressBar.setProgressData(bookmark);
            // Once the progress view invokes this listener, the bar is hidden again.
            progressBar.setProgressListener(() -> progressBar.setVisibility(View.GONE));
            progressBar.setVisibility(View.VISIBLE);
        }

        private void resetBookmark() {
            // Used both before a new bookmark lookup and on unbind.
            progressBar.setVisibility(View.GONE);
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }
}
