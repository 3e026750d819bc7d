/*
 * Serves home-screen data: category content comes from a broadcasts request built from the data
 * source's filter map, channel ids come from a categories request, and series are fetched by
 * delegating each id to the VodProxy. Filter values may hold a :now token, optionally with a +Nh
 * or +Nm offset, which is replaced by the current epoch milliseconds plus that offset before the
 * request is sent. The broadcasts call takes no offset, so paging asks for offset+limit items and
 * trims the front. Bookmarks come from the item itself when it is Bookmarked, otherwise from
 * getSavedBookmark.
 */
package tv.caldelio.threeready.data.claro.home;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmarked;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.model.ClaroEpgItems;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroCategoryResponse;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

public class ClaroHomeProxy implements HomeProxy, ClaroProxy {
    private static final String TAG = LogTag.makeTag(ClaroHomeProxy.class);

    protected final Context context;
    /**
     * Both collaborators are looked up once through Components.get when the proxy is created, and
     * every call on this proxy shares them.
     */
    private final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);

    public ClaroHomeProxy(Context context) {
        this.context = context;
    }

    /**
     * Get the content of a category.
     *
     * @param category The category data source.
     * @param offset   The offset to start from.
     * @param limit    Count of items to return.
     * @return List of content items from the given category.
     */
    @Override
    public List<BaseContentItem> getCategoryContent(ModuleDataSource category, int offset, int limit) throws IOException {
        System.nanoTime();
        ModuleDataSourceParams params = category.getParams();

        // Stays an empty array when the data source has no params or no filter map, so the request
        // then carries no filters.
        String[] filterValues = ArrayUtils.EMPTY_STRING;
        if (params != null && params.getFilter() != null) {
            List<String> filterValuesList = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.getFilter().entrySet()) {
                String value = entry.getValue();
                Log.d(TAG, "Filter value:" + value);
                // Example: for "from:now+2h" the text between ":now+" and the next 'h' is "2", so
                // ":now+2h" becomes the current millis plus 7200000. Hours are tried first, so any
                // 'h' after the token takes this branch, and Integer.parseInt throws
                // NumberFormatException if that text is not an integer.
                if (value.contains(":now+")) {
                    int hourIndex = value.indexOf("h", value.indexOf(":now+"));
                    if (hourIndex > 0) {
                        String hour = value.substring(value.indexOf(":now+") + 5, hourIndex);
                        long milis = System.currentTimeMillis() + (3600000L * Integer.parseInt(hour));
                        value = value.replace(":now+" + hour + "h", milis + "");
                    } else {
                        // Reached only when no 'h' follows the token; "to:now+30m" becomes the
                        // current millis plus 1800000.
                        int minIndex = value.indexOf("m", value.indexOf(":now+"));
                        if (minIndex >= 0) {
                            String min = value.substring(value.indexOf(":now+") + 5, minIndex);
                            long milis = System.currentTimeMillis() + (60000L * Integer.parseInt(min));
                            value = value.replace(":now+" + min + "m", milis + "");
                        } else {
                            // With neither unit letter only ":now" is replaced, so ":now+5"
                            // becomes the millis followed by "+5".
                            Log.e(TAG, "We need to get category content but the filter[" + value + "] is not set correctly. This might not return the correct result. But lets try anyway, :now will be replaced.");
                            value = value.replace(":now", System.currentTimeMillis() + "");
                        }
                    }
                } else if (value.contains(":now")) {
                    value = value.replace(":now", System.currentTimeMillis() + "");
                }
                // Each entry is sent as key[value], so key "start" with value ":now" gives
                // "start[" plus the millis plus "]".
                filterValuesList.add(entry.getKey() + "[" + value + "]");
            }
            filterValues = filterValuesList.toArray(new String[0]);
        }

        // Example: offset 20 and limit 10 request 30 items and the subList below drops the first
        // 20. The cap of 200 means offset 250 still requests 200, so the result is empty unless
        // the flattened programs outnumber the offset.
        int claroLimit = Math.min((offset + limit), 200);
        // The two geolocation values are passed as separate request parameters, first then second.
        Pair<String, String> geoLocationFilters = FilterUtils.getGeolocationFilters(context);
        Response<ResponseModel<ClaroCollectionResponse<ClaroEpgItems>>> response = retrofitAdapter.getBroadcastsApiService()
                .getBroadcasts(claroLimit, filterValues, geoLocationFilters.first, geoLocationFilters.second).execute();
        // The response is checked here before body() is read below.
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        List<BaseContentItem> result = new ArrayList<>();
        if (response.body().getData() != null &&
                response.body().getData().getItems() != null) {
            // Each EPG entry contributes all of its programs in response order, so the offset trim
            // below counts programs, not entries.
            for (ClaroEpgItems epgItems : (List<ClaroEpgItems>) response.body().getData().getItems()) {
                result.addAll(epgItems.getPrograms());
            }
        }
        // The request has no offset, so the items before the page are skipped here.
        return result.subList(Math.min(offset, result.size()), result.size());
    }

    @Override
    public List<String> getChannelsIdsByCategory(String categoryId) throws IOException {
        // The current application language is sent with the request, and the ids are returned as
        // the response body gives them.
        String applicationLanguage = FlavoredLocaleUtils.getApplicationLanguage();
        Response<ClaroCategoryResponse> response = retrofitAdapter.getCategoriesApiService()
                .getCategoryItems(categoryId, applicationLanguage).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getContentItemIds();
    }


    @Override
    public List<Series<? extends ContentItem>> getSeriesById(String... seriesIds) throws IOException {
        // One sequential request per id, in the given order; an IOException from any id ends the
        // loop with nothing returned, and no ids yield an empty list.
        VodProxy vodProxy = Components.get(VodProxy.class);
        List<Series<? extends ContentItem>> series = new ArrayList<>();
        for (String id : seriesIds) {
            series.add(vodProxy.getVodSeries(id));
        }
        return series;
    }

    @Override
    public long getMemoryOrSavedBookmark(ContentItem contentItem) throws IOException {
        // A Bookmarked item already carries its position in millis, so no lookup is made.
        if (contentItem instanceof Bookmarked) {
            return ((Bookmarked) contentItem).getBookmarkInMillis();
        }
        return getSavedBookmark(contentItem);
    }

    /**
     * Returns 0 for every item, after logging an error.
     */
    @Override
    public long getSavedBookmark(ContentItem contentItem) throws IOException {
        Log.e(TAG, "Get Bookmark not supported yet.");
        return 0;
    }

    @Override
    public DataSource<BaseContentItem> getCategoryTvSeries(String categoryId) throws IOException {
        return null;
    }

    @Override
    public DataSource<BaseContentItem> getTvSeriesRecommendations(String seriesId) throws IOException {
        return null;
    }
}
