/*
 * Presents a `Series` as a landscape A1 card on top of `BaseSeriesCardPresenter`, which drives
 * binding, clicks and focus. Binding runs the base logic, then hides the provider logo. The info
 * row shows a season or episode count plus the first genre, unless parental control blocks the
 * series. A click first goes to the base class, then either asks to unblock a blocked series or
 * opens its details. Focus expands the card and losing it collapses the card, each after the base
 * handling.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter;

/**
 * UI representation for a TV-Series entry.
 */
public class TvSeriesA1LandscapeCardPresenter extends BaseSeriesCardPresenter<TvSeriesA1LandscapeCardPresenter.ViewHolder, Series> {


    public TvSeriesA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseSeriesCardPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the A1 landscape layout without attaching it, then wraps the view in this
        // class's holder, whose constructor binds the extra fields.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.broadcast_a1_landscape_card, parent, false));
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, ViewHolder viewHolder, Series item) {
        // The base binding runs first so the logo is hidden last and ends hidden regardless of the
        // base steps.
        super.onBindHolder(moduleConfig, viewHolder, item);
        updateProviderLogo(viewHolder, item);
    }

    protected void updateProviderLogo(ViewHolder viewHolder, Series series) {
        // Every series gets a hidden provider logo; the series argument is not read.
        viewHolder.providerLogoView.setVisibility(View.GONE);
    }

    @Override
    protected int getCoverHeight(Series series) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(Series series) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.series_a1_landscape_card_item_alignment_offset);
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ViewHolder holder, Series item) {
        // Any click the base class handles stops here and reports handled.
        if(super.onClicked(moduleConfig, holder, item)){
            return true;
        }

        // A series blocked by parental control opens the unblock dialog instead of its details and
        // counts as handled.
        if (parentalControlManager.blockContent(item)) {
            navigator.showParentalControlUnblockDialog();
            return true;
        } else {
            // Details are opened by series id only when neither the base class nor the parental
            // check consumed the click; the method then falls through to return false.
            navigator.showTvSeriesDetails(item.getId());
        }

        return false;
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, Series series) {
        // A blocked series shows no info row at all, hiding counts and genre.
        if (parentalControlManager.blockContent(series)) {
            holder.detailsView.setVisibility(View.GONE);
            return;
        }

        StringBuilder details = new StringBuilder();
        int seasonCout = series.getSeasonCount();
        // Seasons win over episodes when positive. For example, 3 seasons gives "3 " plus the
        // plural `SCREEN_CARDS_SEASONS` text, and 1 gives the singular key.
        if (seasonCout > 0) {
            details.append(seasonCout).append(" ");
            details.append(translator.get(seasonCout > 1 ?
                    "SCREEN_CARDS_SEASONS" : "SCREEN_CARDS_SEASON"));
        } else {
            // With no seasons the episode count is used. A count of 0 or 1 both pick the singular
            // `NUMBER_EPISODE` key, since only counts above 1 are plural.
            int episodeCount = series.getEpisodeCount();
            details.append(episodeCount).append(" ");
            details.append(translator.get(episodeCount > 1 ?
                    "NUMBER_EPISODES" : "NUMBER_EPISODE"));
        }

        // Only the first genre is appended, after three spaces; for example, 2 seasons with genres
        // Drama and Crime show "2 <seasons>   Drama".
        if (!series.getGenres().isEmpty()) {
            details.append("   ")
                    .append(series.getGenres().get(0));
        }

        // Visibility is restored on each bind because the blocked path hides this view and holders
        // are reused for other series.
        holder.detailsView.setVisibility(View.VISIBLE);
        holder.detailsView.setText(details.toString());
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_TV_SERIES;
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder viewHolder, Series item) {
        super.onFocusedState(moduleConfig, viewHolder, item);
        // Expansion starts after the base focus handling, with a runnable tied to this holder.
        expand(viewHolder, new ExpandRunnable(viewHolder));
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder viewHolder, Series item) {
        super.onDefaultState(moduleConfig, viewHolder, item);
        // The card collapses after the base default-state handling, mirroring the focus path.
        collapse(viewHolder, new CollapseRunnable(viewHolder));
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // A fixed cap of 50 is returned regardless of content.
        return 50;
    }

    @Override
    protected void updateBookmark(ViewHolder holder, Series content) {
        //No bookmark to show.
    }

    /**
     * The added views sit on top of the base series holder's fields, and `ButterKnife.bind` fills
     * them after the base constructor finishes.
     */
    static class ViewHolder extends BaseSeriesCardPresenter.ViewHolder {

        @BindView(R2.id.landscape_a1_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R2.id.landscape_a1_card_logo_gradient)
        ImageView logoGradient;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
