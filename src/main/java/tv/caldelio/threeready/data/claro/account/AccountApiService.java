package tv.caldelio.threeready.data.claro.account;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.api.generic.model.FtpCredentials;
import tv.caldelio.threeready.data.claro.account.model.ClaroGeolocationResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroProductService;
import tv.caldelio.threeready.data.claro.account.model.ClaroQrTokenResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroSubscriptionByContentResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroSubscriptionResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroUserInfo;
import tv.caldelio.threeready.data.claro.account.model.Contracts;
import tv.caldelio.threeready.data.claro.account.model.Devices;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroBookmarkedVodItem;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

/**
 * An interface to call Claro Account ApiService.
 */
public interface AccountApiService {

    /**
     * Loads the account's contracts; every endpoint here wraps its payload in ResponseModel.
     */
    @GET("<contracts>")
    Call<ResponseModel<Contracts>> getContracts();

    /**
     * Untyped ResponseModel: callers only need the success or error part, not the data.
     */
    @PUT("<update_contracts>")
    Call<ResponseModel> updateContracts(@Body RequestBody body);

    @GET("<devices>")
    Call<ResponseModel<Devices>> getDevices();

    @HTTP(method = "DELETE", path = "<devices>", hasBody = true)
    Call<ResponseModel<Devices>> removeDevices(@Body RequestBody body);

    /**
     * The target device comes from the X-Device-Id header, not from the path.
     */
    @PUT("<devices>")
    Call<ResponseModel> updateDevice(@Header("X-Device-Id") String deviceId, @Body RequestBody body);

    @GET("<bookmark>[id:{id}]")
    Call<ResponseModel<ClaroCollectionResponse<ClaroBookmarkedVodItem>>> getBookmarks(@Path("id") String id,
                                                                          @Query("size") int limit,
                                                                          @Query("offset") int offset);

    /**
     * Same endpoint as getBookmarks, plus a "filter" query to narrow the results to one series.
     */
    @GET("<bookmark>[id:{id}]")
    Call<ResponseModel<ClaroCollectionResponse<ClaroBookmarkedVodItem>>>  getBookmarksForSeries(@Path("id") String id,
                                                                               @Query("filter") String filter,
                                                                               @Query("size") int limit,
                                                                               @Query("offset") int offset);

    /**
     * Sent as POST because the body carries the account password.
     */
    @POST("<ftp_credentials>")
    Call<ResponseModel<FtpCredentials>> getFtpCredentials(@Body RequestBody body);

    /**
     * Paged like getBookmarks; the proxy always passes "0" as the id.
     */
    @GET("<favorites>[id:{id}]")
    Call<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> getFavourites(@Path("id") String id,
                                                                  @Query("size") int limit,
                                                                  @Query("offset") int offset);

    /**
     * Retrofit substitutes {id} into the path; the body is wrapped in ResponseModel.
     */
    @GET("<subscription_details>[id:{id}]")
    Call<ResponseModel<ClaroSubscriptionResponse>> getSubscriptionDetails(@Path("id") String id);

    /**
     * Takes no parameters; the response is wrapped in ResponseModel.
     */
    @GET("<geolocation>")
    Call<ResponseModel<ClaroGeolocationResponse>> getGeolocation();

    // Account endpoints
    @GET("<account>")
    Call<ResponseModel<ClaroUserInfo>> getAccount();

    /**
     * Same path as getAccount; the HTTP method selects save instead of read.
     */
    @POST("<account>")
    Call<ResponseModel> saveAccount(@Body RequestBody body);

    /**
     * The body is a JSON array of {"id", "type"} objects, so several items can be liked in one
     * request.
     */
    @POST("<account_user_likes>[id:{id}]")
    Call<ResponseModel<List<ResponseModel<Object>>>> likeContent(@Path("id") String id,
                                                                 @Body RequestBody body);

    @HTTP(method = "DELETE", path = "<account_user_likes>[id:{id}]", hasBody = true)
    Call<ResponseModel<List<ResponseModel<Object>>>> unlikeContent(@Path("id") String id,
                                                                   @Body RequestBody body);

    /**
     * Add to favourites.
     *
     * @param id    Unused parameter in the backend.
     * @param body  Request body.
     * @return      Empty response, there is no usage of the data.
     */
    @POST("<favorites>[id:{id}]")
    Call<ResponseModel<List<Void>>> addToFavourites(@Path("id") String id,
                                                        @Body RequestBody body);

    /**
     * Remove from favourites.
     *
     * @param id    Unused parameter in the backend.
     * @param body  Request body
     * @return      Empty response, there is no usage of the data.
     */
    @HTTP(method = "DELETE", path = "<favorites>[id:{id}]", hasBody = true)
    Call<ResponseModel<List<Void>>> removeFromFavourites(@Path("id") String id,
                                                             @Body RequestBody body);

    /**
     * Send verify PIN request to the backend.
     *
     * @param id     parameter used for specifying the PIN type.
     * @param body   Request body that contains the PIN code to verify.
     * @return       Empty response that lets know if verification request was successful.
     */
    @POST("<verify_pin>[id:{id}]")
    Call<ResponseModel> verifyPin(@Path("id") String id, @Body RequestBody body);

    /**
     * Send request to backend with new PIN.
     *
     * @param id     parameter used for specifying the PIN type.
     * @param body   Request body that contains the old PIN and new PIN to modify.
     * @return       Empty response that lets know if reset request was successful.
     */
    @POST("<change_pin>[id:{id}]")
    Call<ResponseModel> changePin(@Path("id") String id, @Body RequestBody body);

    /**
     * Creates a request to reset an existing PIN.
     *
     * @param id     parameter used for specifying the PIN type.
     * @return       Empty response that lets know if reset request was successful.
     */
    @POST("<reset_pin>[id:{id}]")
    Call<ResponseModel> resetPin(@Path("id") String id);

    /**
     * Validates a given token.
     *
     * @param body              RequestBody containing the device informations.
     * @return                  QR response body.
     */
    @POST("<token>")
    Call<ResponseModel<ClaroQrTokenResponse>> validateToken(@Body RequestBody body);

    /**
     * Get a new token for QR 2.0 authentication.
     *
     * @return                  QR response body.
     */
    @GET("<token>")
    Call<ResponseModel<ClaroQrTokenResponse>> getToken();

    /**
     * Get all the available subscription packages related to a specific channel.
     *
     * @return packages related to the channel.
     */
    @GET("<subscription_packages_by_channel>[id:{id}]")
    Call<ResponseModel<ClaroSubscriptionByContentResponse>> getSubscriptionPackages(@Path("id") String id);

    /**
     * Get all the available subscription packages related to specific VOD.
     *
     * @return packages related to specific element.
     */
    @GET("<subscription_packages_by_vod>[id:{id}]")
    Call<ResponseModel<ClaroSubscriptionByContentResponse>> getSubscriptionPackagesForVod(@Path("id") String id);

    /**
     * Fetches all the subscription packages with the given purchase status.
     *
     * @param status Filter for the purchase status.
     * @return All subscription packages matching the given filter.
     */
    @GET("<subscription_packages>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroProductService>>> getSubscriptionPackages(@Query("is_purchased") boolean status);

    /**
     * Fetches all the subscription packages for an asset with the given id.
     *
     * @param id The id of the subscription package which is requested.
     * @return The subscriptions package matching the given id.
     */
    @GET("<subscription_packages>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroProductService>>> getSubscriptionPackagesById(@Query("package_id") String id);

}
