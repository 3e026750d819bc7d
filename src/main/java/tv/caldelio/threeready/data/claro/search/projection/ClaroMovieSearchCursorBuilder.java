/*
 * Turns each movie search hit into one cursor row of the movie projection, indexed by column enum
 * ordinal. The parental control manager decides for each item whether to mask it. A blocked row
 * gets the translated locked title, a locked portrait drawable, and null year, description and
 * duration, but keeps its ids.
 */
package tv.caldelio.threeready.data.claro.search.projection;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;
import tv.caldelio.threeready.data.search.projection.GlobalSearchMovieProjection;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Cursor builder for the movie search results.
 */
public class ClaroMovieSearchCursorBuilder extends GlobalSearchCursorBuilder<BaseContentItem> {

    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchMovieProjection.PROJECTION;
    }

    @Override
    protected Object[] buildRow(BaseContentItem item) {
        Object[] row = new Object[GlobalSearchMovieProjection.PROJECTION.length];
        // Items that pass this check must be ContentItem instances, since year and duration are
        // read through a cast. Blocked items never reach that cast.
        boolean blockContent = parentalControlManager.blockContent(item);
        String releaseYear = blockContent ? null : ((ContentItem) item).getReleaseYear();
        // Broadcasts are addressed by their program id and other items by their own id, and only
        // this value goes into the intent data id.
        String programId = (item instanceof Broadcast)
                ? ((Broadcast) item).getProgramId()
                : item.getId();

        row[GlobalSearchMovieProjection.ID.ordinal()] = item.getId();
        row[GlobalSearchMovieProjection.TITLE.ordinal()] = blockContent
                ? Components.get(Translator.class).get("CARDS_TITLE_CONTENT_LOCKED") : item.getTitle();
        row[GlobalSearchMovieProjection.DESCRIPTION.ordinal()] = releaseYear;
        row[GlobalSearchMovieProjection.INTENT_DATA.ordinal()] = GlobalSearchContract.Movie.CONTENT_URI;
        row[GlobalSearchMovieProjection.CARD_IMAGE.ordinal()] = blockContent ?
                R.drawable.locked_cover_portrait
                : buildCoverUri(item, GlobalSearchType.Movie, item.getTitle());
        row[GlobalSearchMovieProjection.DURATION.ordinal()] = blockContent ? null : ((ContentItem) item).getDuration();
        row[GlobalSearchMovieProjection.RELEASE_YEAR.ordinal()] = releaseYear;

        // Example: id "m1" with minimum age 12 gives "m1/12/Movie". The rating is read even for
        // blocked items, so every item needs a parental rating.
        row[GlobalSearchMovieProjection.INTENT_DATA_ID.ordinal()] = programId
                + "/" + item.getParentalRating().getMinimumAge()
                + "/" + GlobalSearchType.Movie.name();

        return row;
    }

    @Override
    protected String getPictureUrl(BaseContentItem item) {
        // VOD items use the portrait image unless its URL is empty, in which case they use the
        // teaser; other items get no URL.
        if (item instanceof ClaroVodItem) {
            ClaroVodItem baseContentItem = (ClaroVodItem) item;
            String image = baseContentItem.getImageUrl(Alignment.PORTRAIT);
            String teaser = baseContentItem.getImageUrl(Alignment.TEASER);
            return (!image.equals("")) ? image : teaser;
        }
        return null;
    }

}
