package tv.caldelio.threeready.data.claro.generic.helper;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Helper class to transform information into backend filter format.
 *
 */
public class FilterUtils {
    /**
     * Helper method to transform the start till UTCmsec to Claros date format
     */
    public static String buildAirTimeStartFilter(long startTillUTCMillisec) {
        // Milliseconds are truncated to whole seconds, so 1,700,000,001,500 ms becomes
        // "air_time_start[1700000001]".
        return "air_time_start[" + TimeUnit.MILLISECONDS.toSeconds(startTillUTCMillisec) + "]";
    }

    /**
     * Helper method to transform the end till UTCmsec to Claros date format
     */
    public static String buildAirTimeEndFilter(long endTillUTCMillisec) {
        // Uses the same truncation as the start filter: 90,999 ms becomes "air_time_end[90]".
        return "air_time_end[" + TimeUnit.MILLISECONDS.toSeconds(endTillUTCMillisec) + "]";
    }

    /**
     * Helper method to transform a time range to Claros period format
     */
    public static String buildTimeRangeFilter(double rangeHours) {
        // Java formats the double as it is, so 3 hours gives "time_range[3.0]" and 1.5 gives
        // "time_range[1.5]".
        return "time_range[" + rangeHours + "]";
    }

    /**
     * Helper method to transform the channel id value to channel filter
     */
    public static String buildChannelIdFilter(String[] channelId) {
        // Ids are joined with commas, so {"10", "20"} gives "channel_id[10,20]". An empty array
        // gives "channel_id[]".
        return "channel_id[" + String.join(",", channelId) + "]";
    }

    /**
     * Helper method to transform the vod id to filter
     */
    public static String buildVodIdFilter(String vodId) {
        // The id is inserted without escaping. A null id gives "id[null]".
        return "id[" + vodId + "]";
    }

    /**
     * Helper method to transform a series id value to filter.
     */
    public static String buildSeriesIdFilter(String seriesId) {
        return "series_id[" + seriesId + "]";
    }

    /**
     * Return the backend query type filter to get assets of given type
     */
    public static String buildTypeFilter(String... type) {
        // Types are comma-joined like channel ids. Calling with no arguments gives "type[]".
        return "type[" + String.join(",", type) + "]";
    }

    /**
     * Helper method, build claro filter and sort options
     */
    public static Pair<String[], String[]> buildFilterAndSort(ModuleDataSource source) {
        ModuleDataSourceParams params = source.getParams();

        String[] filter = buildFilterArray(source);

        // A missing params object or sort falls back to an empty array, so callers never get a
        // null sort.
        String[] sort = params != null && params.getSort() != null ? params.getSort() : ArrayUtils.EMPTY_STRING;
        return new Pair<>(filter, sort);
    }

    /**
     * Build filter array from module data source.
     */
    public static String[] buildFilterArray(ModuleDataSource source) {
        // Stays empty when there are no params or no filter map. Callers always get an array,
        // never null.
        String[] filter = ArrayUtils.EMPTY_STRING;
        ModuleDataSourceParams params = source.getParams();

        if (params != null && params.getFilter() != null) {
            List<String> filterList = new ArrayList<>();
            // Each entry becomes key[value], e.g. {"genre": "drama"} gives "genre[drama]". Output
            // order follows the map's own iteration order.
            for (Map.Entry<String, String> entry : params.getFilter().entrySet()) {
                filterList.add(entry.getKey() + "[" + entry.getValue() + "]");
            }
            filter = filterList.toArray(new String[0]);
        }

        return filter;
    }

    /**
     * Get the geolocation filter to add on requests.
     * @param context Context from which we can get the settings.
     * @return Pair of geolocation (state, city)
     */
    public static Pair<String, String> getGeolocationFilters(Context context) {
        // Either element is null when that setting has no stored value.
        return new Pair<>(Settings.geolocationState.get(context, null),
                Settings.geolocationCity.get(context, null));
    }

    /**
     * Build the page name filter.
     * @param pageName The target page name.
     */
    public static String buildPageNameFilter(String pageName) {
        return "page_name[" + pageName + "]";
    }
}
