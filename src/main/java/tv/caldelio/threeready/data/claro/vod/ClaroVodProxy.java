/*
 * Calls the VOD backend through the Retrofit services of the shared adapter and unwraps the
 * results into the app's models. Each method runs its call synchronously with execute(), so it
 * blocks and must be called off the Android main thread. Responses pass assertSuccessfulResponse
 * before the body is read. Most bodies are wrapped in a ResponseModel whose data holds the
 * payload, while the mixed-list and highlights endpoints return their list directly. The list
 * endpoints get their filter strings from FilterUtils, built from module data sources, ids or a
 * page name.
 */
package tv.caldelio.threeready.data.claro.vod;

import android.app.Application;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCast;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCompleteSeries;
import tv.caldelio.threeready.data.claro.generic.model.ClaroHighlightsMixedListResponse;
import tv.caldelio.threeready.data.claro.generic.model.ClaroMixedListResponse;
import tv.caldelio.threeready.data.claro.generic.model.ClaroPurchasedTitle;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.claro.home.ClaroProxy;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroPurchasedTitlesResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;
import tv.caldelio.threeready.data.claro.vod.model.ContentRights;
import tv.caldelio.threeready.data.vod.model.RentLimitException;

public class ClaroVodProxy implements VodProxy, ClaroProxy {
    private static final String TAG = LogTag.makeTag(ClaroVodProxy.class);

    private final Application app;
    /**
     * Both dependencies are resolved when the proxy is constructed, so they must be registered in
     * Components before that.
     */
    private final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);

    public ClaroVodProxy(Application app) {
        Components.get(MwProxy.class);
        this.app = app;
    }

    @Override
    public VodItem getVodItem(String vodId) throws IOException {
        Response<ResponseModel<ClaroVodItem>> response = retrofitAdapter.getVodApiService().getVodById(vodId).execute();
        // The status is checked before body() is read, because Retrofit gives a failed response no
        // parsed body.
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getData();
    }

    @Override
    public List<Cast> getVodPersonsById(String vodId) throws IOException {
        Response<ResponseModel<ClaroCollectionResponse<ClaroCast>>> response
                = retrofitAdapter.getVodApiService().getVodPersonsById(vodId).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        // The cast list sits inside a collection response nested in the data wrapper.
        return response.body().getData().getItems();
    }

    @Override
    public CompleteSeries<? extends ContentItem> getVodSeries(String vodSeriesId) throws IOException {
        Response<ResponseModel<ClaroCompleteSeries>> response
                = retrofitAdapter.getVodApiService().getVodSeriesById(vodSeriesId).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getData();
    }

    @Override
    public void purchaseVod(String productId) throws IOException {
        JSONObject json = new JSONObject();
        // The request body is a JSON object with the single field product_id.
        Http.addParameterToJSONBody(TAG, json, "product_id", productId);
        RequestBody body = Http.buildJSONRequestBody(json);

        Response<Void> response = retrofitAdapter.getVodApiService().purchaseVod(body).execute();
        if (!response.isSuccessful()) {
            // Status 498 is singled out as RentLimitException. Any other failure becomes a
            // BackendException carrying the status code and message.
            if (response.code() == 498) {
                throw new RentLimitException(response.code(), response.message());
            }
            throw new BackendException(response.code(), response.message());
        }
    }

    /**
     * The titles the signed-in user purchased.
     */
    public List<ClaroPurchasedTitle> getPurchasedTitles() throws IOException {
        Response<ResponseModel<ClaroPurchasedTitlesResponse>> response
                = retrofitAdapter.getVodApiService().getPurchasedTitles().execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        // The titles come back in the backend's own model; ClaroVodServiceHandler converts them to
        // provider rows.
        return response.body().getData().getPurchasedTitleItems();
    }

    @Override
    public List<? extends VodVariant> getContentRights(String contentGID) throws IOException {
        Response<ResponseModel<ContentRights>> response
                = retrofitAdapter.getVodApiService().getContentRights(contentGID).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        ContentRights data = response.body().getData();
        // The response holds one bookmark for the whole title, and it is copied onto each variant
        // so every returned variant carries the same bookmark.
        data.getVariants().forEach(variant -> variant.setBookmark(data.getBookmark()));
        return data.getVariants();
    }

    @Override
    public List<BaseContentItem> categoryContent(ModuleDataSource dataSource, int start, int count,
                                                 boolean collapseEpisodes) throws IOException {
        // The backend receives count first, then start shifted by one, so start 0 is sent as 1.
        // The filters are built from the data source.
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response
                = retrofitAdapter.getVodApiService().categoryContent(count, start + 1,
                FilterUtils.buildFilterArray(dataSource), collapseEpisodes).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getData().getItems();
    }

    @Override
    public List<BaseContentItem> contentByIds(ModuleDataSource ds, int start, int count) throws IOException {
        Pair<String[], String[]> filterAndSort = FilterUtils.buildFilterAndSort(ds);
        // The two geolocation values from the app are sent as separate parameters, the pair's
        // first and second.
        Pair<String, String> pair = FilterUtils.getGeolocationFilters(app);
        // Only the first sort entry is sent; with no sort entries the sort parameter is null.
        String sort = filterAndSort.second.length > 0 ? filterAndSort.second[0] : null;
        // As in categoryContent, start is shifted by one before it is sent.
        Response<ClaroMixedListResponse> response = retrofitAdapter.getVodApiService().contentByIds(count, start + 1,
                filterAndSort.first, sort, pair.first, pair.second).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getList();
    }

    @Override
    public List<BaseContentItem> getBinge(ModuleDataSource ds, int start, int count) throws IOException {
        String[] filters = FilterUtils.buildFilterArray(ds);

        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response
                = retrofitAdapter.getVodApiService().getBinge(count, start, filters).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getData().getItems();
    }

    @Override
    public List<VodItem> getBinge(String vodId, String vodSeriesId) throws IOException {
        // The filters name both the episode and its series, and the count and start are sent as
        // null.
        String[] filters = new String[]{
                FilterUtils.buildVodIdFilter(vodId),
                FilterUtils.buildSeriesIdFilter(vodSeriesId)
        };
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response
                = retrofitAdapter.getVodApiService().getBinge(null, null, filters).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getData().getItems();
    }

    @Override
    public List<BaseContentItem> getHighlightsContent(String pageName, Integer limit) throws IOException {
        // The page name is turned into a single filter string, and limit is passed through as
        // given, possibly null.
        String pageNameFilter = FilterUtils.buildPageNameFilter(pageName);
        Response<ClaroHighlightsMixedListResponse> response
                = retrofitAdapter.getVodApiService().getHighlights(pageNameFilter, limit).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getList();
    }
}
