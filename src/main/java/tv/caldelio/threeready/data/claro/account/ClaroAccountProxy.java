/*
 * Implements the Claro account operations: it builds JSON request bodies, runs each Retrofit call
 * synchronously with execute(), and checks the reply with
 * FlavoredRetrofitAdapter.assertSuccessfulResponse. SSO login and logout go through the SSO API
 * service, and everything else goes through the account API service. Most failures reach the
 * caller as exceptions, but getAccount logs them and returns null. The like, unlike and favourites
 * endpoints always get the fixed path id "0".
 */
package tv.caldelio.threeready.data.claro.account;

import android.app.Application;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountException;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.model.SsoSessionInfo;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.FtpCredentials;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.claro.account.model.ClaroSsoSessionInfo;
import tv.caldelio.threeready.data.claro.account.model.ClaroUserInfo;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

/**
 * Class to provide account relevant endpoints.
 */
public class ClaroAccountProxy extends ClaroFlavoredAccountProxy implements AccountProxy {
    private static final String TAG = "tv.caldelio.threeready.data.claro.account.ClaroAccountProxy";
    /**
     * The backend's error code for a failed autologin; it is matched by enum name, ignoring case,
     * against the error code in the response body.
     */
    private enum LOGIN_ERROR_CODE {
        ERR_AUTH_AUTOLOGIN
    }

    public ClaroAccountProxy(Application application) {
        super(application);
        Components.get(MwProxy.class);
    }

    @Override
    public void logout(RequestBody body) throws IOException {
        // A reply that is not successful is turned into an exception by assertSuccessfulResponse,
        // so a failed logout never passes silently.
        FlavoredRetrofitAdapter.assertSuccessfulResponse(retrofitAdapter.getSsoApiService().logout(body).execute());
    }

    @Override
    public SsoSessionInfo authenticateSso() throws IOException {
        Response<ResponseModel<ClaroSsoSessionInfo>> response = retrofitAdapter.getSsoApiService().authenticate().execute();
        ResponseModel<ClaroSsoSessionInfo> body = response.body();

        // For an HTTP success, the body's own flag decides the outcome: success true returns the
        // data; an error with code "err_auth_autologin" throws AccountException(401); any other
        // error throws BackendException(401); a body with neither throws IllegalStateException.
        if (response.isSuccessful()) {
            if (body == null) {
                throw new IllegalStateException("Authentication missing response body");
            }

            // getSuccess is a nullable Boolean, so the null check keeps unboxing from throwing; a
            // null flag is treated like false.
            if (body.getSuccess() != null && body.getSuccess()) {
                return body.getData();
            } else if (body.getErr() != null) {
                Log.w(TAG, "SSO authentication error:" + body.getErr().toString());
                // A null error code makes equalsIgnoreCase return false, so that case ends in
                // BackendException.
                if (LOGIN_ERROR_CODE.ERR_AUTH_AUTOLOGIN.name().equalsIgnoreCase(body.getErr().getErrorCode())) {
                    throw new AccountException(HttpURLConnection.HTTP_UNAUTHORIZED, body.getErr().getMessage());
                } else {
                    throw new BackendException(HttpURLConnection.HTTP_UNAUTHORIZED, body.getErr().getMessage());
                }
            } else {
                throw new IllegalStateException("Authentication error without error response body");
            }
        }
        // Non-2xx path: it logs whatever error detail exists, then leaves the decision to
        // processAuthenticationResponse and returns the data of its result.
        Log.w(TAG, "SSO authentication error:" + (body == null ? " null" : (body.getErr() == null ? " err null" : body.getErr().toString())));
        return processAuthenticationResponse(response).getData();
    }

    @Override
    public SsoSessionInfo authenticateSso(RequestBody body) throws IOException {
        // This variant, which sends a request body, skips the success-flag checks above and relies
        // only on processAuthenticationResponse.
        return processAuthenticationResponse(retrofitAdapter.getSsoApiService().authenticate(body).execute()).getData();
    }

    @Override
    public ClaroUserInfo getAccount() {
        // Every exception, including an unsuccessful response reported by the assert, is logged
        // and swallowed, so callers get null instead of an error.
        try {
            Response<ResponseModel<ClaroUserInfo>> response = retrofitAdapter.getAccountApiService().getAccount().execute();
            FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
            return processResponse(response).getData();
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while trying to get the account information.", e);
        }
        return null;
    }

    @Override
    public void likeContent(List<ContentItem> likedItems) throws IOException {
        // A null or empty list sends no request and logs nothing.
        if (likedItems != null && likedItems.size() > 0) {
            JSONArray idList = new JSONArray();
            for (ContentItem contentItem : likedItems) {
                JSONObject body = new JSONObject();
                Http.addParameterToJSONBody(TAG, body, "id", contentItem.getId());
                // Each entry becomes {"id": ..., "type": ...} with the type lowercased; for
                // example, a content type whose toString is "Movie" is sent as "movie".
                Http.addParameterToJSONBody(TAG, body, "type", contentItem.getContent().toString().toLowerCase());
                idList.put(body);
            }

            Call<ResponseModel<List<ResponseModel<Object>>>> request;
            // The body is a JSON array of these objects, not an object that wraps them.
            request = retrofitAdapter.getAccountApiService().likeContent(
                    "0", Http.buildJSONRequestBody(idList));

            FlavoredRetrofitAdapter.assertSuccessfulResponse(request.execute());
        }
    }

    @Override
    public void unlikeContent(ContentItem unlikedItem) throws IOException {
        // A single item is still sent as a one-element array, matching the shape likeContent
        // sends.
        JSONObject body = new JSONObject();
        JSONArray idList = new JSONArray();
        Http.addParameterToJSONBody(TAG, body, "id", unlikedItem.getId());
        Http.addParameterToJSONBody(TAG, body, "type", unlikedItem.getContent().toString().toLowerCase());
        idList.put(body);

        Call<ResponseModel<List<ResponseModel<Object>>>> request;
        request = retrofitAdapter.getAccountApiService().unlikeContent(
                "0", Http.buildJSONRequestBody(idList));

        FlavoredRetrofitAdapter.assertSuccessfulResponse(request.execute());
    }

    @Override
    public void addToFavourites(List<ContentItem> favouriteItems) throws IOException {
        // Unlike likeContent, an empty or null list is logged as an error before returning without
        // a request.
        if (favouriteItems == null || favouriteItems.size() <= 0) {
            Log.e(TAG, "Items is: " + favouriteItems + " or size is: " + (favouriteItems == null ? 0 : favouriteItems.size()));
            return;
        }

        JSONObject body = new JSONObject();
        JSONArray idList = new JSONArray();

        for (ContentItem vodItem : favouriteItems) {
            // Episodes are favourited by their series id, so two episodes of one series add the
            // same id twice; duplicates are sent as they are.
            idList.put(vodItem.isEpisode()
                    ? vodItem.getSeriesId()
                    : vodItem.getId());
        }

        // The request body has the form {"content_ids": [id, ...]}.
        Http.addParameterToJSONBody(TAG, body, "content_ids", idList);

        FlavoredRetrofitAdapter.assertSuccessfulResponse(retrofitAdapter.getAccountApiService().addToFavourites(
                        "0", Http.buildJSONRequestBody(body))
                .execute());
    }

    @Override
    public void removeFromFavourites(List<ContentItem> favouriteItems) throws IOException {
        if (favouriteItems == null || favouriteItems.size() <= 0) {
            Log.e(TAG, "Items is: " + favouriteItems + " or size is: " + (favouriteItems == null ? 0 : favouriteItems.size()));
            return;
        }

        JSONObject body = new JSONObject();
        JSONArray idList = new JSONArray();

        // Removal mirrors addition, so removing an episode removes its whole series id.
        for (ContentItem vodItem : favouriteItems) {
            idList.put(vodItem.isEpisode()
                    ? vodItem.getSeriesId()
                    : vodItem.getId());
        }

        Http.addParameterToJSONBody(TAG, body, "content_ids", idList);

        FlavoredRetrofitAdapter.assertSuccessfulResponse(retrofitAdapter.getAccountApiService().removeFromFavourites(
                        "0", Http.buildJSONRequestBody(body))
                .execute());
    }

    @Override
    public List<VodItem> getFavourites(int offset, int limit) throws IOException {
        // The API method takes (id, limit, offset) while this method takes (offset, limit); for
        // example, getFavourites(20, 10) sends size=10 and offset=20.
        Response<ResponseModel<ClaroCollectionResponse<ClaroVodItem>>> response = retrofitAdapter.getAccountApiService().getFavourites(
                "0", limit, offset).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        // After the assert passes, the body and its data are dereferenced directly.
        return response.body().getData().getItems();
    }

    @Override
    public FtpCredentials getFtpCredentials(String password) throws IOException {
        // A blank password returns null without contacting the backend.
        if (!StringUtils.isBlank(password)) {
            JSONObject body = new JSONObject();
            Http.addParameterToJSONBody(TAG, body, "password", password);

            Response<ResponseModel<FtpCredentials>> response;
            response = retrofitAdapter.getAccountApiService().getFtpCredentials(Http.buildJSONRequestBody(body)).execute();

            FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
            return response.body().getData();
        }

        return null;
    }
}
