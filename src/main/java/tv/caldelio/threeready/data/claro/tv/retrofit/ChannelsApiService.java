/*
 * Declares the Retrofit calls that fetch the channel list for a state and city and that POST for
 * channel content rights; each returns a Call the caller runs.
 */
package tv.caldelio.threeready.data.claro.tv.retrofit;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroChannel;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.tv.model.ClaroContentRights;

public interface ChannelsApiService {

    @GET("<tv_channel_index>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroChannel>>> getChannels(
            @Query("state") String state, @Query("city") String city);

    /**
     * The RequestBody is sent as given, so the caller sets both its content and its media type.
     */
    @POST("<tv_asset_content_rights>")
    Call<ResponseModel<List<ClaroContentRights>>> getChannelContentRights(@Body RequestBody advisoryCertRatingParam);
}
