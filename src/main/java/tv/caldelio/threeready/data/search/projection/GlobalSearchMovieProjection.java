/*
 * Names the search-suggestion columns a movie result exposes, one per constant; the static block
 * copies them into PROJECTION in declaration order, giving ten columns from ID at index 0 to
 * INTENT_DATA_ID at index 9.
 */
package tv.caldelio.threeready.data.search.projection;

import android.app.SearchManager;
import android.provider.BaseColumns;

/**
 * Projection values for global search movie queries.
 */
public enum GlobalSearchMovieProjection {

    ID(BaseColumns._ID),
    TITLE(SearchManager.SUGGEST_COLUMN_TEXT_1),
    DESCRIPTION(SearchManager.SUGGEST_COLUMN_TEXT_2),
    CARD_IMAGE(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE),
    INTENT_DATA(SearchManager.SUGGEST_COLUMN_INTENT_DATA),
    DURATION(SearchManager.SUGGEST_COLUMN_DURATION),
    RENTAL_PRICE(SearchManager.SUGGEST_COLUMN_RENTAL_PRICE),
    PURCHASE_PRICE(SearchManager.SUGGEST_COLUMN_PURCHASE_PRICE),
    RELEASE_YEAR(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR),
    INTENT_DATA_ID(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);

    /**
     * Row values must follow this constant order, since each column's array index comes from its
     * position in values().
     */
    public static final String[] PROJECTION = new String[values().length];

    static {
        int i = 0;
        for (GlobalSearchMovieProjection projection : values()) {
            PROJECTION[i++] = projection.mColumn;
        }
    }

    private final String mColumn;

    GlobalSearchMovieProjection(String column) {
        mColumn = column;
    }
}
