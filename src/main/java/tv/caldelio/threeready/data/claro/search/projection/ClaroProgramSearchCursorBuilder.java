/*
 * Turns each TV program search hit into one cursor row of the program projection, indexed by
 * column enum ordinal. Each item is read as a Broadcast: its program id feeds the intent data id,
 * while the row id stays the item id. A parental control block swaps in the translated locked
 * title and a locked portrait drawable, and nulls the airing-date description and the duration.
 */
package tv.caldelio.threeready.data.claro.search.projection;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;
import tv.caldelio.threeready.data.search.projection.GlobalSearchProgramProjection;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Cursor builder for the tv program search results.
 */
public class ClaroProgramSearchCursorBuilder extends GlobalSearchCursorBuilder<BaseContentItem> {

    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchProgramProjection.PROJECTION;
    }

    @Override
    protected Object[] buildRow(BaseContentItem item) {
        Object[] row = new Object[GlobalSearchProgramProjection.PROJECTION.length];

        boolean blockedContent = parentalControlManager.blockContent(item);
        // The cast is unchecked, so every item passed in must be a Broadcast, blocked or not, or a
        // ClassCastException is thrown.
        Broadcast broadcast = (Broadcast) item;
        // The date is formatted from the broadcast with the translator and locale settings even
        // when the row is blocked and the value is discarded.
        String airingTime = LocaleTimeUtils.getDate(broadcast, Components.get(Translator.class), Components.get(LocaleSettings.class));
        String programId = broadcast.getProgramId();
        // Set search columns.
        row[GlobalSearchProgramProjection.ID.ordinal()] = item.getId();
        row[GlobalSearchProgramProjection.TITLE.ordinal()] = blockedContent
                ? Components.get(Translator.class).get("CARDS_TITLE_CONTENT_LOCKED") : item.getTitle();
        row[GlobalSearchProgramProjection.DESCRIPTION.ordinal()] = blockedContent ? null : airingTime;
        row[GlobalSearchProgramProjection.INTENT_DATA.ordinal()] = GlobalSearchContract.Program.CONTENT_URI;
        row[GlobalSearchProgramProjection.CARD_IMAGE.ordinal()] = blockedContent ?
                R.drawable.locked_cover_portrait
                : buildCoverUri(item, GlobalSearchType.Program, item.getTitle());
        row[GlobalSearchProgramProjection.DURATION.ordinal()] = blockedContent ? null : ((ContentItem) item).getDuration();
        // Example: program id "p5" with minimum age 16 gives "p5/16/Program". Rows for broadcasts
        // with the same program id therefore share this value even when their ID columns differ.
        row[GlobalSearchProgramProjection.INTENT_DATA_ID.ordinal()] = programId
                + "/" + item.getParentalRating().getMinimumAge()
                + "/" + GlobalSearchType.Program.name();

        return row;
    }

    @Override
    protected String getPictureUrl(BaseContentItem item) {
        // Only ClaroBroadcast items get a picture URL, their landscape image, with no teaser
        // fallback; other items get null.
        if (item instanceof ClaroBroadcast) {
            ClaroBroadcast baseContentItem = (ClaroBroadcast) item;
            return baseContentItem.getImageUrl(Alignment.LANDSCAPE);
        }
        return null;
    }

}
