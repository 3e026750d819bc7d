/*
 * Declares the Retrofit calls for recommendations: popular items, typed lists, random picks,
 * content related to a given id, and picks by tags. Every filter array is sent as repeated filter
 * query parameters, and a null array is omitted.
 */
package tv.caldelio.threeready.data.claro.tv.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.generic.model.ClaroMixedListResponse;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

public interface RecommendationApiService {

    @GET("<reco_popular>")
    Call<ClaroMixedListResponse> getRecoPopular(@Query("filter") String[] filter);

    /**
     * expand is sent as the literal text true or false, and a null type leaves that parameter off.
     */
    @GET("<reco_lists>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getRecoLists(@Query("size") int size, @Query("filter") String[] filter, @Query("type") String type, @Query("expand") boolean expand);

    @GET("<reco_random>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getRecoRandom(@Query("size") int size, @Query("filter") String[] filter);

    /**
     * The only call here that takes a path id; the id fills the {id} placeholder URL-encoded.
     */
    @GET("<reco_similar_content>[id:{id}]")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getRelatedContentById(@Path("id") String id, @Query("size") int size);

    @GET("<reco_by_tags>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getRecoByTags(@Query("size") int size, @Query("filter") String[] filter);

}
