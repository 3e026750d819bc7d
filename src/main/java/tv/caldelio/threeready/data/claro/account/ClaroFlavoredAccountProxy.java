/*
 * Implements the account API calls: parental PIN, age limit and language settings, bookmarks,
 * subscription packages, contracts, devices, geolocation and QR tokens. Each method builds a JSON
 * body where one is needed and runs the matching account API service call synchronously through
 * the shared retrofit adapter. It then unwraps the data field of the reply envelope. Non-success
 * replies become exceptions, either through processResponse or
 * FlavoredRetrofitAdapter.assertSuccessfulResponse. processAuthenticationResponse also reads the
 * error body, so that 401, 402 and 403 surface as AccountException. The parental control manager
 * only supplies the rating values used to switch parental control on or off.
 */
package tv.caldelio.threeready.data.claro.account;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountException;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.model.Contracts;
import tv.caldelio.threeready.api.account.model.GeolocationResponse;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.IResponseError;
import tv.caldelio.threeready.api.generic.model.IResponseModel;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.claro.account.model.ClaroGeolocationResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroProductService;
import tv.caldelio.threeready.data.claro.account.model.ClaroQrTokenResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroSubscriptionByContentResponse;
import tv.caldelio.threeready.data.claro.account.model.ClaroSubscriptionResponse;
import tv.caldelio.threeready.data.claro.account.model.Devices;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;
import tv.caldelio.threeready.data.claro.vod.model.ClaroBookmarkedVodItem;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;

/**
 * Abstract, so any AccountProxy method not defined here is left to subclasses; the protected
 * response helpers and the retrofitAdapter field are there for their use.
 */
public abstract class ClaroFlavoredAccountProxy implements AccountProxy {

    private static final String TAG = LogTag.makeTag(ClaroFlavoredAccountProxy.class);

    /**
     * Resolved once at construction; every request in this class goes through its
     * getAccountApiService().
     */
    protected final ClaroRetrofitAdapter retrofitAdapter;

    /**
     * Only read by setParentalControlState, to turn an on or off choice into a saved age
     * restriction value.
     */
    private final ParentalControlManager mParentalControlManager;

    public ClaroFlavoredAccountProxy(Application context) {
        retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);
        MwProxy middlewareProxy = Components.get(MwProxy.class);

        mParentalControlManager = Components.get(ParentalControlManager.class);
    }

    @Override
    public void changePin(String currentPin, String newPin, PinType type) throws IOException {
        // The body carries both PINs, e.g.
        // {"new_parental_control_pin":"1234","current_parental_control_pin":"0000"}.
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("new_parental_control_pin", newPin);
        rootObject.addProperty("current_parental_control_pin", currentPin);
        RequestBody jsonBody = RequestBody.create(rootObject.toString(), MediaType.parse("application/json"));
        Response<ResponseModel > r = retrofitAdapter.getAccountApiService().changePin("0", jsonBody).execute();
        // The PinType is only used in the success log line; the request is the same for every
        // type. Any non-2xx reply, such as a wrong current PIN, throws BackendException with the
        // HTTP code and message.
        if (!r.isSuccessful()) {
            throw new BackendException(r.code(), r.message());
        } else {
            Log.d(TAG, "Pin with type [" + type.name() + "] has been successfully changed.");
        }
    }

    @Override
    public void validatePin(String pin, PinType type) throws IOException {
        // Only the PIN to check is sent; success is signalled by returning normally, and a
        // rejected PIN throws BackendException.
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("current_parental_control_pin", pin);
        RequestBody jsonBody = RequestBody.create(rootObject.toString(), MediaType.parse("application/json"));
        Response<ResponseModel> r = retrofitAdapter.getAccountApiService().verifyPin("0",jsonBody).execute();
        if (!r.isSuccessful()) {
            throw new BackendException(r.code(), r.message());
        } else {
            Log.d(TAG, "Pin with type [" + type.name() + "] has been successfully validated.");
        }
    }

    @Override
    public void resetPin() throws IOException {
        // No body is sent; the outcome is known only from the HTTP status.
        Response<ResponseModel> r = retrofitAdapter.getAccountApiService().resetPin("0").execute();
        if (!r.isSuccessful()) {
            throw new BackendException(r.code(), r.message());
        } else {
            Log.d(TAG, "Pin has been successfully reset.");
        }
    }

    /**
     * Status is checked before body, because Retrofit leaves body() null on non-2xx replies;
     * reversing the order would turn every server error into IllegalStateException.
     */
    protected <T> T processResponse(Response<? extends T> r) throws BackendException {
        // Throw error exception
        if (!r.isSuccessful()) {
            throw new BackendException(r.code(), r.message());
        }

        // Throw illegal state exception if the response body is missing.
        if (r.body() == null) {
            throw new IllegalStateException("Missing response body");
        }

        return r.body();
    }

    /**
     * Same order as processResponse, but failures are built from the parsed error body, so callers
     * get AccountException for 401, 402 and 403 and a detailed BackendException otherwise.
     */
    protected <T> T processAuthenticationResponse(Response<? extends T> response) throws IOException {
        if (!response.isSuccessful()) {
            throw getAuthenticationExceptionWithErrorBody(response);
        }

        if (response.body() == null) {
            throw new IllegalStateException("Authentication missing response body");
        }

        return response.body();
    }

    /**
     * The error body stream can be read only once, so it is read here and reused for both the log
     * and the Gson parse. For empty text Gson returns null, and the null branch then builds the
     * exception from code and message alone. Text that is not JSON makes Gson throw
     * JsonSyntaxException, which propagates instead.
     */
    private <T> BackendException getAuthenticationExceptionWithErrorBody(Response<? extends T> response) throws IOException {
        Gson gson = new Gson();
        String resp = getErrorResponseString(response);
        Log.e(TAG, "Authentication error response:" + resp);
        IResponseModel responseModel = gson.fromJson(resp, ResponseModel.class);
        if (responseModel == null) {
            return getAuthenticationException(response.code(), response.message(), null, null);
        }
        return getAuthenticationException(response.code(), response.message(), responseModel.getResponseError(), responseModel.getTransactionId());
    }

    /**
     * Returns "" rather than null when there is no error body, so the log line and Gson always get
     * a string.
     */
    private static <T> String getErrorResponseString(Response<T> response) throws IOException {
        String resp = "";
        if (response.errorBody() != null) {
            resp = response.errorBody().string();
        }
        return resp;
    }

    /**
     * Example: 403 gives AccountException(403, message) and drops the error and transaction id;
     * 500 gives BackendException carrying both. The return type means AccountException is itself a
     * BackendException. ClaroFlavoredAccountServiceHandler treats AccountException as a failed
     * auto login.
     */
    protected BackendException getAuthenticationException(int code, String message, IResponseError error, String transactionId) {
        switch (code) {
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return new AccountException(code, message);
            default:
                return new BackendException(code, message, error, transactionId);
        }
    }

    @Override
    public void setParentalControlState(Boolean enabled, String pin) throws IOException {
        // enabled is unboxed here, so null throws NullPointerException before any request. Both
        // branches just send the manager's saved rating value through setAgeRestriction.
        if (enabled) {
            int ratingValue = mParentalControlManager.getJustEnabledPCRating().getSaveValue();
            setAgeRestriction(ratingValue, pin);
        } else {
            int ratingValue = mParentalControlManager.getDisabledPCRating().getSaveValue();
            setAgeRestriction(ratingValue, pin);
        }
    }

    @Override
    public void setAgeRestriction(int age, String pin) throws IOException {
        // Builds {"parental_control":{"age_restriction":"18"},"current_parental_control_pin":pin};
        // the age travels as a string. org.json drops a key whose value is null, so a null pin
        // leaves the PIN field out.
        JSONObject jsonParentControls = new JSONObject();
        try {
            JSONObject ageRestrictionJson = new JSONObject();
            ageRestrictionJson.put("age_restriction", String.valueOf(age));
            jsonParentControls.put("parental_control", ageRestrictionJson);
            jsonParentControls.put("current_parental_control_pin", pin);
        } catch (Exception e) {
            // A build error is only logged, and the request is still sent with whatever was put so
            // far.
            android.util.Log.e(TAG, "Error while building the parental control params", e);
        }

        // The unwrapped body is discarded; the call only has to succeed and return a body.
        processResponse(retrofitAdapter.getAccountApiService().saveAccount(RequestBody.create(jsonParentControls.toString(), ClaroFlavoredAccountHandler.JSON)).execute());
    }

    @Override
    public void changeAudioLanguage(String code) throws IOException {
        // Builds {"languages":{"audio":code}} for the same saveAccount endpoint used by the age
        // restriction; a null code leaves an empty languages object.
        JSONObject languageJson = new JSONObject();
        try {
            JSONObject languageDataJson = new JSONObject();
            languageDataJson.put("audio", code);
            languageJson.put("languages", languageDataJson);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Error while building the audio language params", e);
        }

        processResponse(retrofitAdapter.getAccountApiService().saveAccount(RequestBody.create(languageJson.toString(), ClaroFlavoredAccountHandler.JSON)).execute());
    }

    @Override
    public void changeSubtitleLanguage(String code) throws IOException {
        // Same shape as the audio change, with the subtitle key instead.
        JSONObject languageJson = new JSONObject();
        try {
            JSONObject languageDataJson = new JSONObject();
            languageDataJson.put("subtitle", code);
            languageJson.put("languages", languageDataJson);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Error while building the subtitle language params", e);
        }

        processResponse(retrofitAdapter.getAccountApiService().saveAccount(RequestBody.create(languageJson.toString(), ClaroFlavoredAccountHandler.JSON)).execute());
    }

    @Override
    public DataSource<VodItem> getBookmarks(String type, int offset, int limit) throws IOException {
        // The service takes limit before offset, the reverse of this method's parameter order.
        Response<ResponseModel<ClaroCollectionResponse<ClaroBookmarkedVodItem>>> response =
                retrofitAdapter.getAccountApiService().getBookmarks(type, limit, offset).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        List<ClaroBookmarkedVodItem> bookmarks = response.body().getData().getItems();
        List<VodItem> items = new ArrayList<>();

        // Each Claro bookmark is converted through ClaroVodItem.from, so callers only see the API
        // VodItem type.
        for (ClaroBookmarkedVodItem item : bookmarks) {
            items.add(ClaroVodItem.from(item));
        }

        return new DataSource<>(items);
    }

    @Override
    public List<VodItem> getBookmarksForSeries(String type, String seriesId, int offset, int limit) throws IOException {
        // The series id is turned into a filter by FilterUtils; unlike getBookmarks, the result is
        // a plain list, not a DataSource.
        Response<ResponseModel<ClaroCollectionResponse<ClaroBookmarkedVodItem>>> response =
                retrofitAdapter.getAccountApiService().getBookmarksForSeries(type, FilterUtils.buildSeriesIdFilter(seriesId), limit, offset).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        List<ClaroBookmarkedVodItem> bookmarks = response.body().getData().getItems();
        List<VodItem> bookmarkModels = new ArrayList<>();

        for (ClaroBookmarkedVodItem item : bookmarks) {
            bookmarkModels.add(ClaroVodItem.from(item));
        }

        return bookmarkModels;
    }

    @Override
    public DataSource<? extends ProductService> getSubscriptionPackages(boolean inactive) throws IOException {
        // The inactive flag is passed straight through, and the items are wrapped without any
        // conversion.
        Response<ResponseModel<ClaroCollectionResponse<ClaroProductService>>> response =
                retrofitAdapter.getAccountApiService().getSubscriptionPackages(inactive).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return new DataSource<>(response.body().getData().getItems());
    }

    @Override
    public List<? extends ProductService> getSubscriptionPackagesById(String packageId) throws IOException {
        // The list from the reply is returned as is, in server order.
        Response<ResponseModel<ClaroCollectionResponse<ClaroProductService>>> response =
                retrofitAdapter.getAccountApiService().getSubscriptionPackagesById(packageId).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        List<ClaroProductService> packageList = response.body().getData().getItems();

        return packageList;
    }

    @Override
    public List<? extends ProductService> getSubscribedPackages(String contentId) throws IOException {
        // This is the String overload of the service's getSubscriptionPackages, a different call
        // from the boolean one above. Its reply lists services under getProductServices rather
        // than getItems.
        Response<ResponseModel<ClaroSubscriptionByContentResponse>> response =
                retrofitAdapter.getAccountApiService().getSubscriptionPackages(contentId).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        List<ClaroProductService> packageList = response.body().getData().getProductServices();

        return packageList;
    }

    @Override
    public List<? extends ProductService> getSubscriptionPackagesForVod(String vodId) throws IOException {
        // Same reply shape as getSubscribedPackages, but keyed by a VOD id.
        Response<ResponseModel<ClaroSubscriptionByContentResponse>> response =
                retrofitAdapter.getAccountApiService().getSubscriptionPackagesForVod(vodId).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getData().getProductServices();
    }

    @Override
    public Contracts getContract() throws IOException {
        // The Claro model Contracts is named in full because it shares its name with the API type
        // returned; assigning it below shows that it is a subtype.
        Response<ResponseModel<tv.caldelio.threeready.data.claro.account.model.Contracts>> response =
                retrofitAdapter.getAccountApiService().getContracts().execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        Contracts contracts = response.body().getData();
        // Marks each contract whose id equals the default id as active and leaves the others
        // untouched. Example: ids A, B, C with default B gives only B active; with no match, none
        // is marked.
        contracts.getContractList().stream()
                .filter(contract -> contract.getId()
                        .equals(contracts.getDefaultContractId()))
                .forEach(contract -> contract.setActive(true));

        return contracts;
    }

    @Override
    public void updateContract(String contractId) throws IOException {
        // Sends {"default_contract_id":contractId} and returns nothing, so callers read the new
        // state with getContract.
        JSONObject updatedContractsJson = new JSONObject();

        try {
            updatedContractsJson.put("default_contract_id", contractId);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Error while building the update contracts params", e);
        }

        processResponse(retrofitAdapter.getAccountApiService()
                .updateContracts(RequestBody.create(updatedContractsJson.toString(), ClaroFlavoredAccountHandler.JSON)).execute());
    }

    @Override
    public ProductService getSubscriptionPackageDetails(String packageId) throws IOException {
        Response<ResponseModel<ClaroSubscriptionResponse>> response =
                retrofitAdapter.getAccountApiService().getSubscriptionDetails(packageId).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        ClaroSubscriptionResponse result = response.body().getData();

        // Only the first product service is returned; an empty list gives null.
        return result.getProductService().stream().findFirst().orElse(null);
    }

    @Override
    public GeolocationResponse getGeolocation() throws IOException {
        Response<ResponseModel<ClaroGeolocationResponse>> responseModel = retrofitAdapter.getAccountApiService().getGeolocation().execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(responseModel);

        return responseModel.body().getData();
    }

    @Override
    public Devices getDevices() throws IOException {
        Response<ResponseModel<Devices>> response = retrofitAdapter.getAccountApiService().getDevices().execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getData();
    }

    @Override
    public Devices removeDevice(String deviceId) throws IOException {
        // The device id is wrapped in a one-element JSON array, e.g. [{"device_id":"abc"}]. The
        // reply's remaining device list is returned.
        JSONObject jsonObject = new JSONObject();
        Http.addParameterToJSONBody(TAG, jsonObject, "device_id", deviceId);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        Response<ResponseModel<Devices>> response = retrofitAdapter
                .getAccountApiService()
                .removeDevices(Http.buildJSONRequestBody(jsonArray))
                .execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);

        return response.body().getData();
    }

    /**
     * Sends alias and brand (this box's Build.BRAND) for the given device id. The reply body must
     * be present but is not used.
     */
    @Override
    public void updateDevice(String deviceId, String alias) throws IOException {
        JSONObject jsonObject = new JSONObject();
        Http.addParameterToJSONBody(TAG, jsonObject, "alias", alias);
        Http.addParameterToJSONBody(TAG, jsonObject, "brand", android.os.Build.BRAND);

        // The device id goes to the service as a separate argument, not inside the JSON body.
        processResponse(retrofitAdapter.getAccountApiService().updateDevice(deviceId, Http.buildJSONRequestBody(jsonObject)).execute());
    }

    @Override
    public String getToken() throws IOException {
        Response<ResponseModel<ClaroQrTokenResponse>> qrTokenResponse = retrofitAdapter.getAccountApiService().getToken().execute();
        FlavoredRetrofitAdapter.assertSuccessfulResponse(qrTokenResponse);

        // Returns just the token string from the reply data.
        return qrTokenResponse.body().getData().getToken();
    }

    @Override
    public String validateToken(String token) throws IOException {
        // The same reply type as getToken is used, but the session value is returned rather than
        // the token.
        JSONObject jsonObject = new JSONObject();

        Http.addParameterToJSONBody(TAG, jsonObject, "token", token);

        Response<ResponseModel<ClaroQrTokenResponse>> qrTokenResponse = retrofitAdapter
                .getAccountApiService()
                .validateToken(Http.buildJSONRequestBody(jsonObject))
                .execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(qrTokenResponse);

        return qrTokenResponse.body().getData().getSession();
    }

}
