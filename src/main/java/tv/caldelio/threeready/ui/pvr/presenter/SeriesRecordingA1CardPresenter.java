/*
 * Shows a series recording as a landscape card. Binding starts an asynchronous status lookup that
 * updates the icon container and caches the status for the record key. Binding also loads an image
 * into the provider logo view, and the gradient's visibility follows the outcome of that load. The
 * info row lists the episode count and up to two genres, or is hidden under parental blocking.
 * Clicks and the record key go to the navigator and the recording action helper. onUnbindHolder
 * undoes the subscription and the image load that onBindHolder started, so the two calls must stay
 * paired.
 */
package tv.caldelio.threeready.ui.pvr.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

public class SeriesRecordingA1CardPresenter extends BaseSeriesCardPresenter<SeriesRecordingA1CardPresenter.ViewHolder, SeriesRecording> {
    private static final String TAG = LogTag.makeTag(SeriesRecordingA1CardPresenter.class);

    /**
     * Both helpers are fetched from Components once per presenter instance and shared by every
     * card it binds.
     */
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);

    public SeriesRecordingA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseSeriesCardPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.series_recording_a1_card, parent, false);
        // Inflated with attachToRoot false because the parent list attaches the view itself.
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, ViewHolder holder, SeriesRecording item) {
        super.onBindHolder(moduleConfig, holder, item);

        // Runs after the base bind, so the base card views are already filled when status and logo
        // are added.
        updateRecordingStatus(holder, item);
        updateChannelLogo(holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, ViewHolder holder) {
        // Disposing matters because the status callbacks capture the holder; a late emission could
        // otherwise write one item's status into a holder that has been rebound to another item.
        super.onUnbindHolder(moduleConfig, holder);

        // Clear recording status disposable.
        RxUtils.disposeSilently(holder.recStatusDisposable);

        // Clear channel logo.
        Glide.with(holder.view).clear(holder.providerLogoView);
    }

    protected void updateRecordingStatus(ViewHolder holder, SeriesRecording item) {
        // Update recording status.
        holder.recordingStatus = null;
        // The status is reset before subscribing, so a record key press before the first emission
        // passes null and never the previous item's status. The work is subscribed on the io
        // scheduler and observed on the main thread, so the icon container is only touched on the
        // UI thread.
        holder.recStatusDisposable = pvrHandler.getSeriesRecordingStatus(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> {
                    holder.iconContainer.showRecordingStatus(item, s);
                    // Cached for onKeyEvent. It stays null until the first status for this item
                    // arrives.
                    holder.recordingStatus = s;
                }, (ex) -> {
                    Log.e(TAG, "Couldn't get the recording status.", ex);
                    // On error the status icon is hidden, and the cached status is cleared.
                    holder.iconContainer.hideRecordingStatus();
                    holder.recordingStatus = null;
                });
    }

    /**
     * Clearing first cancels any pending load on the logo view before the new request replaces it.
     * The request is sized from the logo dimensions and skips the transition, so the image appears
     * without a crossfade.
     */
    protected void updateChannelLogo(ViewHolder holder, SeriesRecording item) {
        // Clear channel logo.
        Glide.with(context).clear(holder.providerLogoView);

        // Initialize channel logo transition.
        Glide.with(context).load(item.getFirstEpisode())
                .override(context.getResources().getDimensionPixelOffset(R.dimen.base_channel_logo_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.base_channel_logo_height))
                .transition(new DrawableTransitionOptions().dontTransition())
                // Toggle the gradient visibility based on the channel logo load.
                .listener(new VisibilityListener<>(holder.logoGradient))
                .into(holder.providerLogoView);
    }

    @Override
    public boolean onKeyEvent(ModuleConfig moduleConfig, ViewHolder holder, SeriesRecording item, KeyEvent keyEvent) {
        // Only key-up events are handled here; key-down events and all other keys fall through to
        // the base handling.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return super.onKeyEvent(moduleConfig, holder, item, keyEvent);
        }

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            // The record key is consumed, and the cached status goes to the helper even when it is
            // still null.
            recordingActionHelper.handleRecKeyAction(item, holder.recordingStatus);
            return true;
        }

        return super.onKeyEvent(moduleConfig, holder, item, keyEvent);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, SeriesRecording item) {
        // Show or hide based on parental rating.
        if (parentalControlManager.blockContent(item)) {
            // A blocked item shows no info row at all, not even the episode count.
            holder.detailsView.setVisibility(View.GONE);
            return;
        }

        StringBuilder builder = new StringBuilder();

        // The divider stays empty unless a count was written, so the tags never start with spaces.
        // For example, 3 episodes and genres Drama, Crime, Thriller give "3 <NUMBER_EPISODES text>
        // Drama, Crime"; 0 episodes and genre Drama give "Drama".
        String divider = "";
        int episodeCount = item.getEpisodeCount();
        // Zero or negative counts are left out; a count of exactly 1 uses the singular
        // NUMBER_EPISODE text.
        if (episodeCount > 0) {
            if (episodeCount > 1) {
                builder.append(episodeCount).append(" ").append(translator.get("NUMBER_EPISODES"));
            } else {
                builder.append(episodeCount).append(" ").append(translator.get("NUMBER_EPISODE"));
            }

            divider = "   "; // Separate episode count and tags.
        }

        // Only the first two genres are joined. An empty genre list yields an empty string, so
        // nothing is appended, yet the row is still made visible.
        String tags = TextUtils.join(", ", item.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(tags)) {
            builder.append(divider).append(tags);
        }

        holder.detailsView.setVisibility(View.VISIBLE);
        holder.detailsView.setText(builder.toString());
    }

    @Override
    protected void updateBookmark(ViewHolder holder, SeriesRecording item) {
        // No bookmark is shown on series recording cards.
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ViewHolder holder, SeriesRecording item) {
        // Handling in the base class comes first; if it consumed the click, nothing else runs.
        if (super.onClicked(moduleConfig, holder, item)) {
            return true;
        }

        // Handle parental control blocking.
        if (parentalControlManager.blockContent(item)) {
            // A blocked item opens the unblock dialog instead of the detail page.
            navigator.showParentalControlUnblockDialog();
            return true;
        }

        // Open series recording details page.
        navigator.showSeriesRecordingDetailPage(item, true);
        return false;
    }

    @Override
    protected int getCoverHeight(SeriesRecording seriesRecording) {
        // The cover size comes from fixed landscape dimensions and does not depend on the item.
        return context.getResources().getDimensionPixelSize(R.dimen.series_a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(SeriesRecording seriesRecording) {
        return context.getResources().getDimensionPixelSize(R.dimen.series_a1_landscape_cover_width);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return 50;
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.series_a1_landscape_card_item_alignment_offset);
    }

    /**
     * Holds the card-specific views bound by id, plus the per-bind state: the status subscription
     * and the last status received.
     */
    static class ViewHolder extends BaseSeriesCardPresenter.ViewHolder {
        @BindView(R2.id.series_card_logo_gradient)
        ImageView logoGradient;

        @BindView(R2.id.series_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R2.id.series_card_container)
        FrameLayout coverContainer;

        @BindView(R2.id.series_card_icon_container)
        BroadcastOrderedIconsContainer iconContainer;

        // Disposable to observe the recording status.
        Disposable recStatusDisposable;

        // Recording status of the series recording.
        SeriesRecordingStatus recordingStatus;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public FrameLayout getCoverContainer() {
            // Gives the base presenter this card's bound cover container.
            return coverContainer;
        }
    }
}
