/*
 * Turns each series search hit into one cursor row of the series projection, indexed by column
 * enum ordinal, with the release year in both the description and year columns. A parental control
 * block swaps in the translated locked title and a landscape locked drawable from this module's
 * resources, and nulls the year. Any projection column not assigned here stays null, since array
 * slots default to null.
 */
package tv.caldelio.threeready.data.claro.search.projection;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.data.claro.R;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;
import tv.caldelio.threeready.data.search.projection.GlobalSearchSeriesProjection;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class ClaroSeriesSearchCursorBuilder extends GlobalSearchCursorBuilder<BaseContentItem> {

    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchSeriesProjection.PROJECTION;
    }

    @Override
    protected Object[] buildRow(BaseContentItem series) {
        boolean blockedContent = parentalControlManager.blockContent(series);
        // Unblocked series must be ContentItem instances for this cast; blocked ones skip it.
        String releaseYear = blockedContent ? null : ((ContentItem) series).getReleaseYear();

        Object[] row = new Object[GlobalSearchSeriesProjection.PROJECTION.length];
        row[GlobalSearchSeriesProjection.ID.ordinal()] = series.getId();
        row[GlobalSearchSeriesProjection.TITLE.ordinal()] = blockedContent
                ? Components.get(Translator.class).get("CARDS_TITLE_CONTENT_LOCKED") : series.getTitle();
        row[GlobalSearchSeriesProjection.DESCRIPTION.ordinal()] = releaseYear;
        row[GlobalSearchSeriesProjection.INTENT_DATA.ordinal()] = GlobalSearchContract.Series.CONTENT_URI;
        row[GlobalSearchSeriesProjection.RELEASE_YEAR.ordinal()] = releaseYear;
        // Example: series id "s3" with minimum age 0 gives "s3/0/Series". Unlike programs, the
        // series' own id is used here, and a parental rating is required even when the row is
        // blocked.
        row[GlobalSearchSeriesProjection.INTENT_DATA_ID.ordinal()] = series.getId()
                + "/" + series.getParentalRating().getMinimumAge()
                + "/" + GlobalSearchType.Series.name();
        // Set image.
        row[GlobalSearchSeriesProjection.CARD_IMAGE.ordinal()] = blockedContent ?
                R.drawable.locked_cover_landscape
                : buildCoverUri(series, GlobalSearchType.Series, series.getTitle());

        return row;
    }

    @Override
    protected String getPictureUrl(BaseContentItem item) {
        // VOD items use the landscape image, matching the landscape lock cover, unless its URL is
        // empty, in which case they use the teaser; other items get null.
        if (item instanceof ClaroVodItem) {
            ClaroVodItem baseContentItem = (ClaroVodItem) item;
            String image = baseContentItem.getImageUrl(Alignment.LANDSCAPE);
            String teaser = baseContentItem.getImageUrl(Alignment.TEASER);
            return (!image.equals("")) ? image : teaser;
        }
        return null;
    }
}
