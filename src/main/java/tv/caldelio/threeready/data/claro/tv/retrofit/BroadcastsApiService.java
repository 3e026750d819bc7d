/*
 * Declares the Retrofit calls for broadcast listings, a broadcast's details and its cast, plus a
 * POST for similar movies. Each method returns a Call that the caller must execute or enqueue, and
 * Retrofit builds the request from the annotations. The three GET calls all pass state and city as
 * query parameters.
 */
package tv.caldelio.threeready.data.claro.tv.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.account.AuthenticatedCall;
import tv.caldelio.threeready.data.claro.account.QuerySsoSessionSetter;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCast;
import tv.caldelio.threeready.data.claro.generic.model.ClaroEpgItems;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCompleteBroadcast;
import tv.caldelio.threeready.data.claro.vod.model.ClaroTitlesResponse;

public interface BroadcastsApiService {
    /**
     * Retrofit sends an array query parameter once per element, so each id in channelIdList
     * becomes its own filter pair; a null array, state or city is left off the request.
     */
    @GET("<tv_program_index>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroEpgItems>>> getBroadcasts(@Query("size") int size,
                                                                              @Query("filter") String[] channelIdList,
                                                                              @Query("state") String state, @Query("city") String city);

    /**
     * The id replaces the {id} placeholder and is URL-encoded by default.
     */
    @GET("<tv_program_detail>[id:{id}]")
    Call<ResponseModel<ClaroCompleteBroadcast>> getBroadcastDetails(@Path("id") String id,
                                                                    @Query("state") String state,
                                                                    @Query("city") String city);

    @GET("<tv_program_persons>[id:{id}]")
    Call<ResponseModel<ClaroCollectionResponse<ClaroCast>>> getBroadcastPersonsById(@Path("id") String id,
                                                                         @Query("state") String state,
                                                                         @Query("city") String city);

    /**
     * Unlike the other calls, this one carries AuthenticatedCall with QuerySsoSessionSetter. It
     * also returns ClaroTitlesResponse directly, not wrapped in ResponseModel, and its body is
     * sent exactly as the caller built it.
     */
    @POST("/dummy_similar")
    @AuthenticatedCall(sessionSetter = QuerySsoSessionSetter.class)
    Call<ClaroTitlesResponse> getSimilarMovies(@Query("language") String language, @Body RequestBody advisoryCertRatingParam);

}
