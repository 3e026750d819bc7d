/*
 * Fills the overview section of a series details screen for one content item while holding the
 * series it belongs to. Each bind fills the description, image, title, markers and rating rows.
 * The series is read at bind time, so updateSeries takes effect on the next bind. The title
 * prefers the series title over the item title. The info row joins at most two production
 * countries, the release year and at most two genres.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;

public abstract class FlavoredSeriesDetailsOverviewPresenter<THolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem, TSeries extends Series<TItem>> extends BaseDetailsOverviewPresenter<THolder, TItem> {

    protected TSeries series;


    /**
     * @param context The UI context.
     * @param series  The series data.
     */
    public FlavoredSeriesDetailsOverviewPresenter(Context context, TSeries series) {
        super(context);
        this.series = series;
    }

    /**
     * Only replaces the stored series; views already bound keep their text until they are bound
     * again.
     */
    public void updateSeries(TSeries series) {
        this.series = series;
    }

    @Override
    public void onBindHolder(THolder viewHolder, TItem item, List payloads) {
        super.onBindHolder(viewHolder, item, payloads);

        updateDescription(viewHolder, item);
        updateImage(viewHolder, item);
        updateTitle(viewHolder, item);

        updateMarkersRow(viewHolder, item);
        updateRatingRow(viewHolder, item);
    }

    @Override
    protected <TContentItem extends ContentItem> void updateTitle(THolder viewHolder, TContentItem item) {
        // A non-empty series title is shown and the subtitle is hidden; otherwise the item title
        // is shown and the subtitle's visibility is left as it was.
        if (!TextUtils.isEmpty(this.series.getTitle())) {
            viewHolder.titleView.setText(this.series.getTitle());
            viewHolder.subtitle.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setText(item.getTitle());
        }
    }

    @Override
    protected void updateInfoRow(THolder viewHolder, TItem item) {
        StringBuilder infoRowBuilder = new StringBuilder();
        // The prefix is the separator written before the next part: empty until something is
        // appended, one space after the countries and three spaces after the year.
        String prefix = "";
        // Prod country.
        List<String> productionCountries = item.getProductionCountries();
        // limit(2) keeps the first two entries. For example, countries [A, B, C], year "2010" and
        // genres [Drama, Crime, War] give "A, B 2010   Drama, Crime". Without a year the result is
        // "A, B Drama, Crime".
        String prodCountriesInfo = TextUtils.join(", ", productionCountries.stream().limit(2).toArray());
        if (!TextUtils.isEmpty(prodCountriesInfo)) {
            infoRowBuilder.append(prodCountriesInfo);
            prefix = " ";
        }

        // Production year.
        String year = item.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            infoRowBuilder.append(prefix);
            infoRowBuilder.append(year);
            prefix = "   ";
        }

        // Genres.
        List<String> genres = item.getGenres();
        String genresInfo = TextUtils.join(", ", genres.stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genresInfo)) {
            infoRowBuilder.append(prefix);
            infoRowBuilder.append(genresInfo);
        }

        viewHolder.infoRow.setText(infoRowBuilder.toString());
        // The row is made visible even when every part was empty and the text is blank.
        viewHolder.infoRow.setVisibility(View.VISIBLE);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector(TItem item) {
        return PictureShapeSelector.DETAILS_SERIES;
    }

    public static class ViewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder {

        @BindView(R.id.details_subtitle)
        TextSwitcher subtitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
