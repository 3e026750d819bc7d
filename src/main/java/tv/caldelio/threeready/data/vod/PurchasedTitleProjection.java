/*
 * Maps purchased-title database columns to enum constants and turns cursor rows into
 * PurchasedTitle objects via PurchasedTitleDbModel.Builder. The static PROJECTION array lists the
 * column names in declaration order, so a query made with PROJECTION returns column i for the
 * constant whose ordinal is i. fromCursorRow relies on this, reading each field with ordinal() as
 * its column index.
 */
package tv.caldelio.threeready.data.vod;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.data.vod.model.PurchasedTitle;
import tv.caldelio.threeready.data.vod.model.PurchasedTitleDbModel;

/**
 * Enum used to convert a cursor row to a PurchasedTitle model.
 */
public enum PurchasedTitleProjection {
    TITLE_ID("title_id"),
    NAME("name"),
    DESCRIPTION("description"),
    SHORT_DESCRIPTION("short_description"),
    IMAGE_URLS("image_urls"),
    IMAGE_TYPES("image_types"),
    COUNTRIES("countries"),
    GENRES("genres"),
    IS_ADULT("is_adult"),
    MINIMUM_AGE("minimum_age"),
    DURATION("duration"),
    RELEASE_DATE("release_date"),
    CONTENT("content"),
    PRODUCT_ID("product_id"),
    ENTITLEMENT_END("entitlement_end"),
    SERIES_ID("series_id");

    final static public String[] PROJECTION;
    static {
        // Built from values() in declaration order, so inserting or reordering constants shifts
        // PROJECTION and the ordinals together and keeps them aligned.
        PROJECTION = new String[PurchasedTitleProjection.values().length];

        int index = 0;
        for (PurchasedTitleProjection projection: PurchasedTitleProjection.values()) {
            PROJECTION[index++] = projection.column;
        }
    }

    private final String column;

    PurchasedTitleProjection(String column) {
        this.column = column;
    }

    /**
     * Reads from the first row to the last; a null or empty cursor yields an immutable empty list.
     * The cursor is not closed here, so the caller keeps ownership of it.
     */
    public static List<PurchasedTitle> fromCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return Collections.emptyList();
        }

        List<PurchasedTitle> result = new ArrayList<>();
        do {
            result.add(fromCursorRow(cursor));
        } while (cursor.moveToNext());
        return result;
    }

    /**
     * Fill the purchased title data class from a cursor row.
     *
     * @param cursor Cursor to read the data from.
     * @return The filled purchased title.
     */
    public static PurchasedTitle fromCursorRow(Cursor cursor) {
        // Requires a cursor queried with PROJECTION; with any other column order, the ordinal
        // indexes read the wrong columns.
        PurchasedTitleDbModel.Builder builder = new PurchasedTitleDbModel.Builder();

        builder.setTitleId(cursor.getString(TITLE_ID.ordinal()));
        builder.setProductId(cursor.getString(PRODUCT_ID.ordinal()));
        builder.setEntitlementEnd(cursor.getLong(ENTITLEMENT_END.ordinal()));

        builder.setCountries(cursor.getString(COUNTRIES.ordinal()));
        builder.setDuration(cursor.getLong(DURATION.ordinal()));
        builder.setGenres(cursor.getString(GENRES.ordinal()));
        // Any positive stored value counts as adult, so 1 gives true and 0 gives false.
        builder.setIsAdult(cursor.getInt(IS_ADULT.ordinal()) > 0);
        builder.setMinimumAge(cursor.getInt(MINIMUM_AGE.ordinal()));
        builder.setShortDescription(cursor.getString(SHORT_DESCRIPTION.ordinal()));
        builder.setLongDescription(cursor.getString(DESCRIPTION.ordinal()));
        builder.setName(cursor.getString(NAME.ordinal()));
        builder.setReleaseDate(cursor.getString(RELEASE_DATE.ordinal()));

        builder.setSeriesId(cursor.getString(SERIES_ID.ordinal()));

        // Enum.valueOf throws if the stored text is null or not a Content constant name, which
        // also aborts a surrounding fromCursor call.
        builder.setContent(Content.valueOf(cursor.getString(CONTENT.ordinal())));
        builder.setPictures(cursor.getString(IMAGE_TYPES.ordinal()), cursor.getString(IMAGE_URLS.ordinal()));

        return builder.build();
    }
}
