/*
 * Abstract overview presenter for gallery items that are a Series of content items of type TItem.
 * It records the last bound series, fills the title from the series title and leaves the image as
 * it is. It uses the series details picture shape and adds navigation animations after the action
 * buttons are updated. Unbinding clears the provider logo image request and disposes the holder's
 * added-to-worlds subscription. Subclasses can look up the currently playing episode with
 * getSeriesContentItemPlaying.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.MetadataHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;

public abstract class SeriesGalleryOverviewPresenter<THolder extends SeriesGalleryOverviewPresenter.ViewHolder, TItem extends ContentItem>
        extends BaseGalleryOverviewPresenter<THolder, Series<TItem>> {
    private static final String TAG = LogTag.makeTag(SeriesGalleryOverviewPresenter.class);

    /**
     * Adds a subscription handle to the base holder, which onUnbindHolder disposes.
     */
    static class ViewHolder extends BaseGalleryOverviewPresenter.ViewHolder {

        Disposable addedToWorldsDisposable;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Overwritten by every bind, so when several holders are bound it reflects only the most
     * recently bound series.
     */
    protected Series<TItem> series;

    public SeriesGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler){
        super(context, moduleConfig, keyHandler);
        MetadataHandler metadataHandler = Components.get(MetadataHandler.class);
    }

    @Override
    public void onBindHolder(final THolder holder, final Series<TItem> series) {
        // Assigned before the base bind runs, so overridden methods reached from it already read
        // the new series through this field.
        this.series = series;
        super.onBindHolder(holder, series);
        Log.d(TAG, "onBindHolder() called with: holder = [" + holder + "], series = [" + series + "]");
    }

    @Override
    public void onUnbindHolder(THolder holder) {
        Log.d(TAG, "onUnbindHolder() called with: holder = [" + holder + "]");
        super.onUnbindHolder(holder);
        // Cancels any pending logo load for this view and clears the image, so a recycled holder
        // does not show the previous logo.
        Glide.with(holder.view).clear(holder.providerLogo);
        RxUtils.disposeSilently(holder.addedToWorldsDisposable);
    }

    @Override
    protected void updateTitle(THolder holder, Series<TItem> series) {
        // A null series or an empty title leaves the title view unchanged, so it may still show
        // text from an earlier bind.
        if (series != null) {
            String title = series.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            }
        }
    }

    @Override
    protected void updateImage(THolder holder, Series<TItem> series, ModuleConfig moduleConfig) {
//              Intentionally empty
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.DETAILS_SERIES;
    }

    /**
     * Walks the seasons in order and each season's episodes in order, and returns the first
     * episode that the playback details manager reports as playing, or null if none is. The casts
     * assume every episode is a TItem.
     */
    protected TItem getSeriesContentItemPlaying(Series<TItem> series) {
        for (Season season : series.getSeasons()) {
            for (ContentItem episode : (List<ContentItem>) season.getEpisodes()) {
                if (playbackDetailsManager.isContentItemPlaying(episode)) {
                    return (TItem) episode;
                }
            }
        }
        return null;
    }

    @Override
    protected void updateActionButtons(THolder holder, Series<TItem> item, List<ActionModel> actions) {
        super.updateActionButtons(holder, item, actions);
        // Navigation animations are added only after the base class has updated the buttons.
        addNavigationAnimations(holder);
    }
}
