package tv.caldelio.threeready.data.config.projection;

import tv.caldelio.threeready.api.config.ConfigContract;

/**
 * Projection to query the translations table.
 */
public enum TranslationProjection {
    KEY("_id"),
    VALUE("value"),
    LANGUAGE("language");

    /**
     * Projection columns
     */
    public static final String[] PROJECTION;
    static {
        // Array order follows declaration order, so a cursor built with PROJECTION has each
        // constant's column at index ordinal(): KEY 0, VALUE 1, LANGUAGE 2.
        PROJECTION = new String[values().length];
        for(int i = 0; i < values().length; ++i) {
            PROJECTION[i] = values()[i].mColumn;
        }
    }

    /**
     * The column name which this enum represents.
     */
    private final String mColumn;

    TranslationProjection(String column) {
        // Columns are qualified with the table name, e.g. VALUE becomes TABLE_NAME + ".value", so
        // they stay unambiguous when the query joins other tables.
        mColumn = ConfigContract.Translations.TABLE_NAME + "." + column;
    }
}
