/*
 * Declares the Retrofit endpoints for searching TV programs and video-on-demand titles. Both
 * methods take the same four query parameters and return a blocking Retrofit Call whose body wraps
 * a paged ClaroCollectionResponse.
 */
package tv.caldelio.threeready.data.claro.search.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

/**
 * Search API
 */
public interface SearchApiService {

    /**
     * Searches broadcast programs. size and offset page the results, term is the text searched
     * for, and filter is sent as given.
     */
    @GET("<tv_program_search>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroBroadcast>>> getProgramsSearchResult(@Query("size") int pageCount,
                                                                                         @Query("offset") int startPoint,
                                                                                         @Query("term") String searchKeyword,
                                                                                         @Query("filter") String boost);

    /**
     * Searches on-demand titles with the same paging and filter parameters as the program search,
     * but returns ClaroVodItem entries.
     */
    @GET("<vod_search>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getVodSearchResult(@Query("size") int pageCount,
                                                                                   @Query("offset") int startPoint,
                                                                                   @Query("term") String searchKeyword,
                                                                                   @Query("filter") String boost);
}
