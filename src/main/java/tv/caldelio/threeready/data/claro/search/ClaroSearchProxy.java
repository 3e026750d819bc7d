/*
 * Runs Claro content searches through the search API with synchronous Retrofit calls. It wraps
 * each page in a DataSource that holds the term, the server's total count and the page items.
 * Series and movie searches share searchVodByType and differ only in the content types they filter
 * on, while programs use a separate broadcast endpoint. The voice methods call the same searches
 * but turn an IOException into a logged, empty result. Suggestions are not fetched at all.
 */
package tv.caldelio.threeready.data.claro.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.home.ClaroProxy;
import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;
import tv.caldelio.threeready.data.search.BaseSearchProxy;

public class ClaroSearchProxy extends BaseSearchProxy implements ClaroProxy {

    private static final String TAG = LogTag.makeTag(ClaroSearchProxy.class);
    private final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);

    @Override
    public List<SearchSuggestion> searchSuggestions(String term) throws IOException {
        // No request is made, and every call returns a new, empty, mutable list.
        return new ArrayList<>();
    }

    @Override
    public DataSource<BaseContentItem> searchSeries(SearchTerm searchTerm, int offset, int limit) throws IOException {
        // Series results cover both series and episode items, since both type names go into the
        // filter.
        return searchVodByType(searchTerm, offset, limit, "series", "episode");
    }

    @Override
    public DataSource<BaseContentItem> searchMovies(SearchTerm searchTerm, int offset, int limit) throws IOException {
        return searchVodByType(searchTerm, offset, limit, "movie");
    }

    @Override
    public DataSource<BaseContentItem> searchPrograms(SearchTerm searchTerm, int offset, int limit) throws IOException {
        // Paging is done by the server: limit and offset are sent with the term and a program-type
        // filter, and the response's total count goes into the DataSource.
        Response<ResponseModel<ClaroCollectionResponse<ClaroBroadcast>>> response = retrofitAdapter.getSearchApiService()
                .getProgramsSearchResult(limit, offset, searchTerm.getTerm(), FilterUtils.buildTypeFilter("program"))
                .execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return new DataSource<>(searchTerm.getTerm(), response.body().getData().getTotalItems(),
                response.body().getData().getItems());
    }

    /**
     * All of the varargs type names are passed to FilterUtils.buildTypeFilter, so one request can
     * cover several content types.
     */
    private DataSource<BaseContentItem> searchVodByType(SearchTerm searchTerm, int offset, int limit, String... contentItemType) throws IOException {
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response = retrofitAdapter.getSearchApiService()
                .getVodSearchResult(limit, offset, searchTerm.getTerm(), FilterUtils.buildTypeFilter(contentItemType))
                .execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        return new DataSource<>(searchTerm.getTerm(), response.body().getData().getTotalItems(),
                response.body().getData().getItems());
    }

    @Override
    public List<BaseContentItem> voiceSearchSeries(SearchTerm searchTerm, int offset, int limit) {
        // Callers get this immutable empty list when the search throws IOException. Other
        // exceptions are not caught and still propagate.
        List<BaseContentItem> searchResult = Collections.emptyList();
        try {
            searchResult = searchSeries(searchTerm, offset, limit).getList();
        } catch (IOException e) {
            Log.e(TAG,"Error while searching for series",e);
        }
        return searchResult;
    }

    @Override
    public List<BaseContentItem> voiceSearchMovies(SearchTerm searchTerm, int offset, int limit) {
        List<BaseContentItem> searchResult = Collections.emptyList();
        try {
            searchResult = searchMovies(searchTerm, offset, limit).getList();
        } catch (IOException e) {
            Log.e(TAG,"Error while searching for movies",e);
        }
        return searchResult;
    }

    @Override
    public List<BaseContentItem> voiceSearchPrograms(SearchTerm searchTerm, int offset, int limit) {
        // Uses the same fallback as the other voice searches: the program DataSource's list on
        // success, or an empty list on IOException.
        List<BaseContentItem> searchResult = Collections.emptyList();
        try {
            searchResult = searchPrograms(searchTerm, offset, limit).getList();
        } catch (IOException e) {
            Log.e(TAG,"Error while searching for programs",e);
        }
        return searchResult;
    }
}
