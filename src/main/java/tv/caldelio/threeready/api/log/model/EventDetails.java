/*
 * Ordered string map of event details: the LinkedHashMap keeps insertion order for iteration and
 * toString, and replacing a key keeps its first position.
 */
package tv.caldelio.threeready.api.log.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventDetails implements Iterable<Map.Entry<String, String>> {
    private final Map<String, String> mDetails = new LinkedHashMap<>();

    public void put(String key, String value) {
        mDetails.put(key, value);
    }

    /**
     * Copies every entry of details, overwriting equal keys.
     */
    public void put(EventDetails details) {
        for (Map.Entry<String, String> detailEntry : details) {
            mDetails.put(detailEntry.getKey(), detailEntry.getValue());
        }
    }

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public Map<String, String> getMap() {
        return mDetails;
    }

    @Override
    public String toString() {
        return mDetails.toString();
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        return mDetails.entrySet().iterator();
    }
}
