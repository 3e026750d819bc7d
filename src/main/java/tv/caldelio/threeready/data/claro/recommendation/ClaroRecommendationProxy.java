/*
 * Fetches recommendations from the Claro recommendation API with synchronous Retrofit calls and
 * unwraps them into model lists for the handler. Each method builds its request from its arguments
 * and, where given, from filters made out of the module data source by FilterUtils. It executes
 * the request on the calling thread, passes the response to
 * FlavoredRetrofitAdapter.assertSuccessfulResponse and then reads the body. The tag and random
 * queries send only a size of offset plus limit, so paging is done locally by fromOffset, which
 * drops the items before the requested page.
 */
package tv.caldelio.threeready.data.claro.recommendation;

import android.util.Pair;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.recommendation.RecommendationProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.model.ClaroMixedListResponse;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

public class ClaroRecommendationProxy implements RecommendationProxy {
    private final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);

    @Override
    public List<VodItem> getRelatedContentById(String pageId,
                                               int trailerLengthLimit) throws IOException {
        // execute() blocks until the reply arrives and throws IOException on a transport failure.
        // The method declares that exception, so it propagates to the caller.
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response = retrofitAdapter.getRecommendationApiService()
                .getRelatedContentById(pageId, trailerLengthLimit).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getData().getItems();
    }

    @Override
    public Pair<Integer, List<VodItem>> getRecoByTags(ModuleDataSource dataSource,
                                                      int offset,
                                                      int limit) throws IOException {
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response = retrofitAdapter.getRecommendationApiService()
                .getRecoByTags(offset + limit, FilterUtils.buildFilterArray(dataSource)).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        ClaroCollectionResponse<ClaroVodItem> dataModel = response.body().getData();

        // first is the total item count reported by the server, second the items of this page.
        // The request has no offset, so the items before the page are skipped here.
        return new Pair(dataModel.getTotalItems(), fromOffset(dataModel.getItems(), offset));
    }

    @Override
    public List<VodItem> getRecoRandom(ModuleDataSource dataSource,
                                       int offset,
                                       int limit) throws IOException {
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response = retrofitAdapter.getRecommendationApiService()
                .getRecoRandom(offset + limit, FilterUtils.buildFilterArray(dataSource)).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        ClaroCollectionResponse<ClaroVodItem> dataModel = response.body().getData();

        // Uses the same local paging as getRecoByTags, but the server's total count is dropped and
        // only the page items are returned.
        return fromOffset(dataModel.getItems(), offset);
    }

    @Override
    public List<VodItem> getRecoLists(ModuleDataSource dataSource,
                                          String id,
                                          boolean vodItemOnly,
                                          int seriesLimit) throws IOException {
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response
                = retrofitAdapter.getRecommendationApiService().getRecoLists(seriesLimit,
                FilterUtils.buildFilterArray(dataSource), id, vodItemOnly).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        ClaroCollectionResponse<ClaroVodItem> dataModel = response.body().getData();

        return dataModel.getItems();
    }

    @Override
    public List<BaseContentItem> getRecoPopular(ModuleDataSource dataSource) throws IOException {
        // The popular endpoint answers with a mixed list response rather than a ResponseModel
        // collection, so its items come from getList() and are typed as BaseContentItem.
        Response<ClaroMixedListResponse> response = retrofitAdapter.getRecommendationApiService()
                .getRecoPopular(FilterUtils.buildFilterArray(dataSource)).execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return response.body().getList();
    }

    /**
     * The items of a response that starts at the first item, from the page offset on.
     */
    private static List<VodItem> fromOffset(List<VodItem> items, int offset) {
        // Clamping the start to the list size gives an empty list when the server sent fewer items
        // than the offset: 15 items with offset 20 gives subList(15, 15). The result is a subList
        // view backed by the response list, not a copy.
        return items.subList(Math.min(offset, items.size()), items.size());
    }
}
