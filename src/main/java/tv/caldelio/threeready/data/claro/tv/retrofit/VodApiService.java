/*
 * Declares the Retrofit calls for video-on-demand: content rights, item, cast and series details,
 * highlights, paged category and binge listings, mixed content by ids, playback info, purchase,
 * and purchased titles. Each method returns a Call that the caller must execute. Most responses
 * are wrapped in ResponseModel, while a few decode into their own response types.
 */
package tv.caldelio.threeready.data.claro.tv.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.generic.model.ClaroCast;
import tv.caldelio.threeready.data.claro.generic.model.ClaroCompleteSeries;
import tv.caldelio.threeready.data.claro.generic.model.ClaroHighlightsMixedListResponse;
import tv.caldelio.threeready.data.claro.generic.model.ClaroMixedListResponse;
import tv.caldelio.threeready.data.claro.generic.model.ClaroTvSeriesResponse;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.playback.model.info.ClaroOttPlaybackInfo;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroPurchasedTitlesResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;
import tv.caldelio.threeready.data.claro.vod.model.ContentRights;

public interface VodApiService {

    @GET("<vod_asset_content_rights>[id:{id}]")
    Call<ResponseModel<ContentRights>> getContentRights(@Path("id") String id);

    @GET("<vod_asset_details>[id:{id}]")
    Call<ResponseModel<ClaroVodItem>> getVodById(@Path("id") String vodItemId);

    @GET("<vod_asset_persons>[id:{id}]")
    Call<ResponseModel<ClaroCollectionResponse<ClaroCast>>> getVodPersonsById(@Path("id") String vodItemId);

    @GET("<vod_series_details>[id:{id}]")
    Call<ResponseModel<ClaroCompleteSeries>> getVodSeriesById(@Path("id") String vodSeriesItemId);

    /**
     * Uses the same endpoint as getVodById but decodes the reply as ClaroTvSeriesResponse, without
     * the ResponseModel wrapper.
     */
    @GET("<vod_asset_details>[id:{id}]")
    Call<ClaroTvSeriesResponse> getTVSeriesById(@Path("id") String vodSeriesItemId);

    /**
     * size is a boxed Integer, so passing null leaves it off the request; the profile id is sent
     * under the filter name.
     */
    @GET("<highlights>")
    Call<ClaroHighlightsMixedListResponse> getHighlights(@Query("filter") String profileId, @Query("size") Integer size);

    /**
     * The expandSeasons argument goes out under the collapse_episodes name, so the two names
     * differ.
     */
    @GET("<vod_asset_index>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> categoryContent(
            @Query("size") int size,
            @Query("offset") int offset,
            @Query("filter") String[] filter,
            @Query("collapse_episodes") boolean expandSeasons
    );

    /**
     * size and offset are boxed, so null omits either one; the resume array is sent as repeated
     * filter parameters.
     */
    @GET("<vod_asset_binge>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getBinge(
            @Query("size") Integer size,
            @Query("offset") Integer offset,
            @Query("filter") String[] resume
    );

    /**
     * Each id becomes its own filter parameter, and a null order, state or city is omitted.
     */
    @GET("<mixed_content>")
    Call<ClaroMixedListResponse> contentByIds(
            @Query("size") int size,
            @Query("offset") int offset,
            @Query("filter") String[] ids,
            @Query("order") String order,
            @Query("state") String state,
            @Query("city") String city
    );

    /**
     * The caller builds the whole request body, including its media type.
     */
    @POST("<vod_playback>")
    Call<ResponseModel<ClaroOttPlaybackInfo>> getPlaybackInfo(@Body RequestBody body);

    /**
     * Call<Void> discards any response body, so the outcome is known only from the HTTP status.
     */
    @POST("<vod_purchase>")
    Call<Void> purchaseVod(@Body RequestBody body);

    /**
     * The titles the signed-in user purchased, each with its product and entitlement end.
     */
    @GET("<vod_purchased_titles>")
    Call<ResponseModel<ClaroPurchasedTitlesResponse>> getPurchasedTitles();
}
