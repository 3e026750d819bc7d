/*
 * Fetches TV data from the Claro backend: channels, channel entitlements, guide broadcasts,
 * broadcast and series details, similar titles, cast and content providers. Each method gets a
 * Retrofit service from the shared ClaroRetrofitAdapter, runs the call synchronously with
 * execute(), passes the Response to FlavoredRetrofitAdapter.assertSuccessfulResponse, and then
 * unwraps the body. Most calls also send the state and city pair from
 * FilterUtils.getGeolocationFilters, so results follow the device's location. Because every call
 * blocks on network I/O, callers must use a background thread; Android rejects network calls on
 * the main thread.
 */
package tv.caldelio.threeready.data.claro.tv;

import android.app.Application;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.ResourceUtils;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelContentRights;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.R;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.helper.RequestBodyBuilder;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCast;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCompleteSeries;
import tv.caldelio.threeready.data.claro.generic.model.ClaroEpgItems;
import tv.caldelio.threeready.data.claro.generic.model.ClaroTvSeriesResponse;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.claro.home.ClaroProxy;
import tv.caldelio.threeready.data.claro.tv.model.ClaroChannel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCompleteBroadcast;
import tv.caldelio.threeready.data.claro.tv.model.ClaroContentRights;
import tv.caldelio.threeready.data.claro.vod.model.ClaroTitlesResponse;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Class that contains calls that are flavor specific for the Claro TV proxy.
 */
public abstract class ClaroFlavoredTvProxy implements TvProxy, ClaroProxy {
    /**
     * Built from getClass(), so log lines carry the concrete subclass name rather than this
     * abstract class.
     */
    final String TAG = LogTag.makeTag(getClass());

    protected final Application app;
    /**
     * Field initializers run before the constructor body, so the Components registry must already
     * hold AppSettings and ClaroRetrofitAdapter when any subclass is created.
     */
    protected final AppSettings appSettings = Components.get(AppSettings.class);
    protected final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);

    public ClaroFlavoredTvProxy(Application app) {
        this.app = app;
    }

    @Override
    public <T extends TvChannel> List<T> getChannels() throws IOException {
        Pair<String, String> geolocationFilter = FilterUtils.getGeolocationFilters(app);
        Response<ResponseModel<ClaroCollectionResponse<ClaroChannel>>> response = retrofitAdapter.getChannelsApiService()
                .getChannels(geolocationFilter.first, geolocationFilter.second).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        // Unchecked cast: the list holds ClaroChannel objects whatever T the caller asks for, so a
        // T that ClaroChannel does not satisfy fails only when an element is read.
        List<T> items = (List<T>) response.body().getData().getItems();

        // Mutates the returned channels in place. Numbers of four or more digits go through
        // normalizeNumber; for example, 1005 is normalized and 999 is left as is.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNumber() > 999) {
                items.get(i).normalizeNumber();
            }
        }

        return items;
    }

    @Override
    public Map<String, ChannelEntitlementType> getContentRightsForChannels(List<String> channels) throws IOException {
        Pair<String, String> geolocationFilters = FilterUtils.getGeolocationFilters(app);
        JSONArray channelsArray;

        try {
            // The JSONArray(Object) constructor throws if its argument is not an array. In that
            // case an empty array is sent instead of failing the request.
            channelsArray = new JSONArray(channels.toArray());
        } catch (JSONException e) {
            channelsArray = new JSONArray();
        }
        JSONObject requestBody = new JSONObject();
        Http.addParameterToJSONBody(TAG, requestBody,"channel_ids", channelsArray);
        Http.addParameterToJSONBody(TAG, requestBody, "state", geolocationFilters.first);
        Http.addParameterToJSONBody(TAG, requestBody, "city", geolocationFilters.second);
        Log.d(TAG, "getContentRightsForChannels with filters: " + requestBody);

        RequestBody body = Http.buildJSONRequestBody(requestBody);

        Response<ResponseModel<List<ClaroContentRights>>> response =
                retrofitAdapter.getChannelsApiService().getChannelContentRights(body).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        List<ClaroContentRights> items = response.body().getData();

        Log.d(TAG, "Received content rights for channels: " + items);
        // The lambda can only capture effectively final locals, so the per-item result is held in
        // an AtomicReference. It is overwritten on every item, so each entry reflects only that
        // item.
        AtomicReference<ChannelEntitlementType> status = new AtomicReference<>(ChannelEntitlementType.UNKNOWN);
        Map<String, ChannelEntitlementType> rights = new HashMap<>();
        items.forEach(item -> {
            // canWatch takes precedence. A channel that cannot be watched counts as UNKNOWN when
            // the server reports an error, and as NOT_ENTITLED otherwise.
            if (item.canWatch()) {
                status.set(ChannelEntitlementType.ENTITLED);
            } else if (item.getError() != null) {
                status.set(ChannelEntitlementType.UNKNOWN);
            } else {
                status.set(ChannelEntitlementType.NOT_ENTITLED);
            }
            rights.put(item.getChannelId(), status.get());
        });
        return rights;
    }

    @Override
    public ChannelContentRights getContentRightsForChannel(String channelId) throws IOException {
        Pair<String, String> geolocationFilters = FilterUtils.getGeolocationFilters(app);
        JSONArray channelsArray = new JSONArray();
        channelsArray.put(channelId);
        JSONObject requestBody = new JSONObject();
        Http.addParameterToJSONBody(TAG,  requestBody, "channel_ids", channelsArray);
        Http.addParameterToJSONBody(TAG, requestBody, "state", geolocationFilters.first);
        Http.addParameterToJSONBody(TAG, requestBody, "city", geolocationFilters.second);
        Log.d(TAG, "getContentRightsForChannel with filters: " + requestBody);

        RequestBody body = Http.buildJSONRequestBody(requestBody);
        Response<ResponseModel<List<ClaroContentRights>>> response =
                retrofitAdapter.getChannelsApiService().getChannelContentRights(body).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        List<ClaroContentRights> items = response.body().getData();
        Log.d(TAG, "Received content rights for channel: " + items);
        // Only the first record is used. An empty list throws IndexOutOfBoundsException here.
        return items.get(0);
    }

    @Override
    public List<Broadcast> getChannelIntervalBroadcasts(long startTime, long endTime, String... channelIds) throws IOException {
        String startFilter = FilterUtils.buildAirTimeStartFilter(startTime);
        String endFilter = FilterUtils.buildAirTimeEndFilter(endTime);
        String channelFilter = FilterUtils.buildChannelIdFilter(channelIds);
        String[] filters = { startFilter, endFilter, channelFilter };
        Pair<String, String> geolocationFilter = FilterUtils.getGeolocationFilters(app);
        Log.d(TAG, "getChannelIntervalBroadcasts - between: " + new Date(startTime) +
                ", and: " + new Date(endTime) + " for channels: " + channelFilter);

        Response<ResponseModel<ClaroCollectionResponse<ClaroEpgItems>>> response = retrofitAdapter.getBroadcastsApiService()
                .getBroadcasts(1000, filters, geolocationFilter.first, geolocationFilter.second).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        List<Broadcast> items = new ArrayList<>();

        // A missing data object or item list gives an empty result instead of an exception.
        if (response.body().getData() != null && response.body().getData().getItems() != null) {
            // Programs are appended channel by channel in server order, so the list is not sorted
            // by time across channels.
            for (ClaroEpgItems entry: (List<ClaroEpgItems>) response.body().getData().getItems()) {
                items.addAll(entry.getPrograms());
            }
        }

        return items;
    }

    @Override
    public List<Broadcast> getChannelIntervalBroadcasts(double moment, String... channelIds) throws IOException {
        String timeRangeFilter = FilterUtils.buildTimeRangeFilter(moment);
        String channelFilter = FilterUtils.buildChannelIdFilter(channelIds);
        String[] filters = { timeRangeFilter, channelFilter };
        Pair<String, String> geolocationFilters = FilterUtils.getGeolocationFilters(app);
        Log.d(TAG, "getChannelIntervalBroadcasts - on time range: " +
                moment + " for " + channelIds.length + " channels: " + channelFilter);

        Response<ResponseModel<ClaroCollectionResponse<ClaroEpgItems>>> response = retrofitAdapter.getBroadcastsApiService()
                .getBroadcasts(1000, filters, geolocationFilters.first, geolocationFilters.second).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        List<Broadcast> items = new ArrayList<>();

        if (response.body().getData() != null && response.body().getData().getItems() != null) {
            for (ClaroEpgItems entry: (List<ClaroEpgItems>) response.body().getData().getItems()) {
                items.addAll(entry.getPrograms());
            }
        }

        return items;
    }

    @Override
    public CompleteBroadcast getBroadcastDetails(String broadcastId) throws IOException {
        // System.nanoTime gives a monotonic start point, so the elapsed milliseconds logged below
        // are not affected by wall-clock changes.
        long startTime = System.nanoTime();
        Pair<String, String> geolocationFilter = FilterUtils.getGeolocationFilters(app);
        Response<ResponseModel<ClaroCompleteBroadcast>> response = retrofitAdapter.getBroadcastsApiService()
                .getBroadcastDetails(broadcastId, geolocationFilter.first, geolocationFilter.second).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        ClaroCompleteBroadcast broadcast = response.body().getData();
        Log.d(TAG, "Retrieved details for broadcast[" + broadcastId + " ; " +
                        (broadcast == null ? "null" : broadcast.getTitle()) +
                        "] in " + TimeUtils.nanoDeltaMillis(startTime) + " ms");

        // May return null when the response has no data. The log line handles that case.
        return broadcast;
    }

    @Override
    public CompleteSeries<? extends ContentItem> getTvSeriesDetails(String titleId) throws IOException {
        // The series lookup uses the VOD service, and its response type carries the series
        // directly instead of a ResponseModel wrapper.
        Response<ClaroTvSeriesResponse> response = retrofitAdapter.getVodApiService().getTVSeriesById(titleId).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        ClaroCompleteSeries series = response.body().getSeries();
        // Reads the episode list for logging, so a series without an episode list throws here
        // before it is returned.
        Log.d(TAG, "getTvSeriesDetails response. Episode size:" + series.getEpisodes().size() + " ; title:" + series.getTitle());

        return series;
    }

    @Override
    public List<BaseContentItem> getSimilarItems(String genre, String titleId, int pageCount,
                                                 long intervalStart, long intervalEnd) throws IOException {
        String genreFilter = "AllGenres^$" + genre;
        String titleIdFilter = "TitleId!=\"" + titleId + "\"";
        String language = FlavoredLocaleUtils.getApplicationLanguage();

        RequestBodyBuilder builder = RequestBodyBuilder.create(ResourceUtils.readRawTextResource(app, R.raw.req_similar_titles));
        // A fixed content-type expression written into the template as given.
        builder.set(RequestBodyBuilder.Variable.ContentType, "((AllGenres.href^:progtypecs:&amp;&amp;AllGenres.href$^Movie)||" +
                "(CustomProperties.href^:adigenrecs:&amp;&amp;CustomProperties.href$^Movie))");
        builder.set(RequestBodyBuilder.Variable.Genre, genreFilter);
        builder.set(RequestBodyBuilder.Variable.PageCount, String.valueOf(pageCount));
        builder.set(RequestBodyBuilder.Variable.TitleId, titleIdFilter);
        // Interval bounds are epoch milliseconds, converted to ISO 8601 text for the template.
        builder.set(RequestBodyBuilder.Variable.IntervalStart, TimeUtils.formatISO8601(intervalStart));
        builder.set(RequestBodyBuilder.Variable.IntervalEnd, TimeUtils.formatISO8601(intervalEnd));
        // Adds a condition on EncodingProfile built from the OTT encodings in AppSettings.
        builder.setCondition(RequestBodyBuilder.Variable.ContentEncoding, "EncodingProfile", "!=", appSettings.getOttEncodings());

        // Uses the inherited DEFAULT_REQUEST_MEDIA_TYPE constant as the body's media type.
        RequestBody body = RequestBody.create(builder.build(), DEFAULT_REQUEST_MEDIA_TYPE);

        Response<ClaroTitlesResponse> response = retrofitAdapter.getBroadcastsApiService()
                .getSimilarMovies(language, body).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getContentItems();
    }

    @Override
    public List<Cast> getBroadcastPersonsById(String broadcastId) throws IOException {
        Pair<String, String> geolocationFilters = FilterUtils.getGeolocationFilters(app);
        Response<ResponseModel<ClaroCollectionResponse<ClaroCast>>> response = retrofitAdapter.getBroadcastsApiService()
                .getBroadcastPersonsById(broadcastId, geolocationFilters.first, geolocationFilters.second).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getData().getItems();
    }

    /**
     * Get the list of content providers available on the platform.
     *
     * @return list of content providers.
     */
    @Override
    public List<ContentProviderData> getContentProviders() throws IOException {
        // Unlike the other calls, this request sends no geolocation filters.
        Response<ResponseModel<ClaroCollectionResponse<ContentProviderData>>> response =
                retrofitAdapter.getContentApiService().getContentProviders().execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getData().getItems();
    }
}
