/*
 * Presents a series as a fixed-size landscape card. The holder is inflated from the landscape
 * layout, its sizes and alignment offset come from dimension resources, and its info row shows a
 * season or episode count plus the first genre. Parental control is checked in two places: it
 * hides the info row for blocked series, and it turns a click into the unblock dialog instead of
 * opening details. Focus changes drive the card through the inherited expand and collapse helpers.
 * Unbinding releases the holder's content provider subscription after the base cleanup.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;

public class VodSeriesA1LandscapeCardPresenter extends BaseSeriesCardPresenter<VodSeriesA1LandscapeCardPresenter.ViewHolder, Series> {

    public VodSeriesA1LandscapeCardPresenter(Context context) {
        super(context);

        TvHandler tvHandler = Components.get(TvHandler.class);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // The view is not attached to parent here; parent only supplies the layout params used
        // during inflation.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.vod_a1_landscape_card, parent, false));
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, ViewHolder holder) {
        super.onUnbindHolder(moduleConfig, holder);
        // Runs after the base unbind so that the holder's provider subscription is disposed
        // together with the bound item.
        RxUtils.disposeSilently(holder.contentProviderDisposable);
    }

    @Override
    protected int getCoverHeight(Series item) {
        // Both cover dimensions ignore the item, so every series card gets the same size.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(Series item) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.series_a1_landscape_card_item_alignment_offset);
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ViewHolder holder, Series item) {
        // A true result from the base means the click was already handled, so nothing else runs.
        if (super.onClicked(moduleConfig, holder, item)) {
            return true;
        }

        // A blocked series opens the unblock dialog instead of its details, and the click is
        // reported as handled.
        if (parentalControlManager.blockContent(item)) {
            navigator.showParentalControlUnblockDialog();
            return true;
        }

        // Only an unblocked click that the base did not handle reaches this point; it opens
        // details by id and still returns false.
        navigator.showVodSeriesDetails(item.getId());
        return false;
    }

    @Override
    protected void updateBookmark(ViewHolder holder, Series item) {
        // No bookmarks on A1 cards.
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, Series item) {

        // A blocked series hides the whole info row, so neither a count nor a genre is shown for
        // it.
        if (parentalControlManager.blockContent(item)) {
            holder.detailsView.setVisibility(View.GONE);
            return;
        }

        StringBuilder details = new StringBuilder();

        int seasonCount = item.getSeasonCount();
        // Example: 3 seasons with genres [Drama] give "3 " + the SCREEN_CARDS_SEASONS text + "
        // Drama"; exactly 1 season selects the singular key.
        if (seasonCount > 0) {
            details.append(seasonCount)
                    .append(" ")
                    .append(translator.get(seasonCount > 1
                            ? "SCREEN_CARDS_SEASONS" : "SCREEN_CARDS_SEASON"));
        } else {
            // Reached when the season count is 0 or negative; an episode count of 0 or 1 selects
            // the singular NUMBER_EPISODE key.
            int episodesCount = item.getEpisodeCount();
            details.append(episodesCount)
                    .append(" ")
                    .append(translator.get(episodesCount > 1
                            ? "NUMBER_EPISODES" : "NUMBER_EPISODE"));
        }

        List<String> genres = item.getGenres();
        if (!genres.isEmpty()) {
            // Only the first genre is shown, separated from the count by three spaces.
            details.append("   ").append(genres.get(0));
        }

        // Made visible again because a recycled holder may have been hidden while it showed a
        // blocked item.
        holder.detailsView.setVisibility(View.VISIBLE);
        holder.detailsView.setText(details.toString());
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_VOD_SERIES;
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder holder, Series item) {
        super.onFocusedState(moduleConfig, holder, item);
        // Base focus handling runs first; then a fresh ExpandRunnable for this holder is passed to
        // the inherited expand.
        expand(holder, new ExpandRunnable(holder));
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder holder, Series item) {
        super.onDefaultState(moduleConfig, holder, item);
        collapse(holder, new CollapseRunnable(holder));
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return 50;
    }

    /**
     * The field names must match the binding class, which assigns them from the same ids. The
     * disposable is not bound to a view and is only released in onUnbindHolder.
     */
    static class ViewHolder extends BaseSeriesCardPresenter.ViewHolder {

        @BindView(R2.id.landscape_a1_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R2.id.landscape_a1_card_logo_gradient)
        ImageView logoGradient;

        @BindView(R2.id.landscape_a1_card_content_provider)
        ContentProviderView contentProviderView;

        Disposable contentProviderDisposable;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind looks up the matching ViewHolder_ViewBinding, whose constructor
            // fills the inherited fields and these three from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
