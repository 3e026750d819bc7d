package tv.caldelio.threeready.data.claro.account.model;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import tv.caldelio.threeready.data.claro.account.ClaroAuthenticatorInterceptor;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;

/**
 * SSO service definition to login and logout.
 *
 */
public interface SsoApiService {

    /**
     * Login with the given authentication data.
     */
    @POST("<login>")
    @ClaroAuthenticatorInterceptor.AuthenticationRequest
    Call<ResponseModel<ClaroSsoSessionInfo>> authenticate(@Body RequestBody authenticationData);

    /**
     * Same as login just without posting any parameter.
     */
    @GET("<login>")
    @ClaroAuthenticatorInterceptor.AuthenticationRequest
    Call<ResponseModel<ClaroSsoSessionInfo>> authenticate();

    /**
     * Trigger the logout on the back end.
     */
    @POST("<logout>")
    Call<ResponseModel<Void>> logout(@Body RequestBody logoutData);

}
