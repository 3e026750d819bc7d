package tv.caldelio.threeready.data.claro.config;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Service interface to access simple APIs for config items for Claro.
 *
 */
public interface ConfigApiService {

    /**
     * The filter is sent as the customFilters query, for example operator_id[claro].
     */
    @GET("<config>")
    Call<ResponseBody> config(@Query("customFilters") String customFilter);
}
