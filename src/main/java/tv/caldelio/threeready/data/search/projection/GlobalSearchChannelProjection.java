/*
 * Names the Android search-suggestion columns a channel result exposes, one per constant, and
 * gathers them into PROJECTION in declaration order, so ID is column 0 and CONTENT_TYPE column 7;
 * reordering the constants reorders the columns.
 */
package tv.caldelio.threeready.data.search.projection;

import android.app.SearchManager;
import android.provider.BaseColumns;

/**
 * Projection values for global search channel queries.
 */
public enum GlobalSearchChannelProjection {
    ID(BaseColumns._ID),
    TITLE(SearchManager.SUGGEST_COLUMN_TEXT_1),
    IS_LIVE(SearchManager.SUGGEST_COLUMN_IS_LIVE),
    CARD_IMAGE(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE),
    INTENT_ACTION(SearchManager.SUGGEST_COLUMN_INTENT_ACTION),
    INTENT_DATA(SearchManager.SUGGEST_COLUMN_INTENT_DATA),
    INTENT_DATA_ID(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID),
    CONTENT_TYPE(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE);

    /**
     * Sizing the array from values() works here because enum constants are built before the other
     * static fields.
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        int i = 0;
        for(GlobalSearchChannelProjection projection : values()) {
            PROJECTION[i++] = projection.mColumn;
        }
    }

    private final String mColumn;

    GlobalSearchChannelProjection(String column) {
        mColumn = column;
    }
}
