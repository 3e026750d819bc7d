/*
 * Models a purchased VOD title. It reuses ClaroTitleItem's JSON parsing and content-value mapping
 * and adds an adult flag, a product id and an entitlement end. The nested TypeAdapter hands
 * ClaroPurchasedTitle instances to the base read loop and handles the IsAdult and Contents fields
 * itself. Every other field name goes to the base readTitleField, which fills the shared title
 * fields or reports the name as unhandled so the loop skips it. toContentValues adds the three
 * purchase columns to the base row.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.content.ContentValues;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Objects;

import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.data.generic.model.TitleItem;
import tv.caldelio.threeready.data.vod.model.PurchasedTitle;

/**
 * Representation of a purchased vod title.
 */
@JsonAdapter(ClaroTitleItem.TypeAdapter.class)
public class ClaroPurchasedTitle extends ClaroTitleItem implements PurchasedTitle {

    /**
     * Set from the id of a product nested under Contents; it stays null when the response carries
     * no such product.
     */
    String productId;
    boolean isAdult;
    /**
     * Holds the result of TimeUtils' date-time parser on the last EntitlementEnd seen; it stays 0
     * when none was parsed.
     */
    long entitlementEnd;

    @Override
    public ContentValues toContentValues(long lastUpdatedMillis) {
        // The base row supplies the title columns and last_updated, and the purchase columns are
        // added on top under keys the base does not use.
        ContentValues values = super.toContentValues(lastUpdatedMillis);
        values.put("entitlement_end", getEntitlementEnd());
        values.put("is_adult", isAdult());
        values.put("product_id", getProductId());
        return values;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public String getProductId(){
        return productId;
    }

    @Override
    public long getEntitlementEnd(){
        return entitlementEnd;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, so purchased titles with equal ids fall into the
        // same hash bucket.
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Any TitleItem with the same id counts as equal, not only other purchased titles, so a
        // purchased title and a plain ClaroTitleItem with one id compare equal. A null id never
        // equals another object.
        if (!(obj instanceof TitleItem)) {
            return false;
        }

        String id = getId();
        BaseContentItem info = (TitleItem) obj;

        return id != null && id.equals(info.getId());
    }

    @Override
    public String toString() {
        return PurchasedTitle.class.getSimpleName() + "{title[" + getTitle() + "],id[" + getId() + "]}";
    }

    public static class TypeAdapter extends ClaroTitleItem.TypeAdapter<ClaroPurchasedTitle> {

        @Override
        public ClaroPurchasedTitle createInstance() {
            return new ClaroPurchasedTitle();
        }

        @Override
        public boolean readTitleField(ClaroPurchasedTitle item, String fieldName, JsonReader reader) throws IOException {
            TimeUtils.DateTimeParser parser = TimeUtils.getDateTimeParser();
            if ("IsAdult".equalsIgnoreCase(fieldName)) {
                item.isAdult = reader.nextBoolean();
            } else if ("Contents".equalsIgnoreCase(fieldName)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String innerName = reader.nextName();
                    if ("Content".equalsIgnoreCase(innerName)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String contentName = reader.nextName();
                                if ("Products".equalsIgnoreCase(contentName)) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String productsName = reader.nextName();
                                        if ("Product".equalsIgnoreCase(productsName)) {
                                            reader.beginArray();
                                            while (reader.hasNext()) {
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String productName = reader.nextName();
                                                    if ("id".equalsIgnoreCase(productName)) {
                                                        item.productId = reader.nextString();
                                                    } else if ("EntitlementEnd".equalsIgnoreCase(productName)) {
                                                        item.entitlementEnd = parser.parse(reader.nextString());
                                                    } else {
                                                        reader.skipValue();
                                                    }
                                                }
                                                reader.endObject();
                                            }
                                            reader.endArray();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                // Fields not handled here fall back to the base parser, whose false result makes
                // the read loop skip the value.
                return super.readTitleField(item, fieldName, reader);
            }
            // Returning true tells the read loop that the value was consumed here.
            return true;
        }
    }
}
