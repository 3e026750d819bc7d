/*
 * Names the search-suggestion columns of a series result, one per constant, and builds PROJECTION
 * from them in declaration order: eight columns, with RELEASE_YEAR at index 6 mapped to the
 * production year column.
 */
package tv.caldelio.threeready.data.search.projection;

import android.app.SearchManager;
import android.provider.BaseColumns;

/**
 * Projection values for global search series queries.
 */
public enum GlobalSearchSeriesProjection {

    ID(BaseColumns._ID),
    TITLE(SearchManager.SUGGEST_COLUMN_TEXT_1),
    DESCRIPTION(SearchManager.SUGGEST_COLUMN_TEXT_2),
    CARD_IMAGE(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE),
    INTENT_DATA(SearchManager.SUGGEST_COLUMN_INTENT_DATA),
    DURATION(SearchManager.SUGGEST_COLUMN_DURATION),
    RELEASE_YEAR(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR),
    INTENT_DATA_ID(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);

    public static final String[] PROJECTION = new String[values().length];

    static {
        // The counter starts at 0 and rises once per constant, so every slot of the array is
        // filled.
        int i = 0;
        for (GlobalSearchSeriesProjection projection : values()) {
            PROJECTION[i++] = projection.mColumn;
        }
    }

    private final String mColumn;

    GlobalSearchSeriesProjection(String column) {
        mColumn = column;
    }
}
