/*
 * Builds one Retrofit instance that every backend service shares, and hands out service proxies
 * created lazily from it. The constructor takes the OkHttp client from the component registry,
 * registers list adapters for categories and aliases on Gson, and adds RxJava2 call support. Each
 * getter passes its own AtomicReference to lazyGetService, so each service interface is created
 * once and then reused across threads. The static assertSuccessfulResponse turns a failed HTTP
 * response, or one with no body, into a BackendException that carries the parsed backend error.
 */
package tv.caldelio.threeready.data.claro.generic.network;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.model.IResponseError;
import tv.caldelio.threeready.api.generic.model.IResponseModel;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.account.AccountApiService;
import tv.caldelio.threeready.data.claro.config.ConfigApiService;
import tv.caldelio.threeready.data.claro.config.TranslationService;
import tv.caldelio.threeready.data.claro.generic.model.ClaroAlias;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.retrofit.PlaybackSessionApiService;
import tv.caldelio.threeready.data.claro.home.model.ClaroCategory;
import tv.caldelio.threeready.data.claro.home.retrofit.CategoriesApiService;
import tv.caldelio.threeready.data.claro.search.retrofit.SearchApiService;
import tv.caldelio.threeready.data.claro.tv.retrofit.BroadcastsApiService;
import tv.caldelio.threeready.data.claro.tv.retrofit.ChannelsApiService;
import tv.caldelio.threeready.data.claro.tv.retrofit.ContentApiService;
import tv.caldelio.threeready.data.claro.tv.retrofit.RecommendationApiService;
import tv.caldelio.threeready.data.claro.tv.retrofit.VodApiService;

/**
 * Flavored retrofit service adapter to access the remote backend
 *
 */
public abstract class FlavoredRetrofitAdapter {
    private static final String TAG = FlavoredRetrofitAdapter.class.getName();

    /**
     * Read from Components in the constructor, so an OkHttpClientWrapper must be registered before
     * any adapter is created.
     */
    protected final OkHttpClientWrapper okHttpClientWrapper;
    protected final GsonConverterFactory convFactGson;
    protected final RxJava2CallAdapterFactory adaptFactRx;
    protected final Retrofit apiRetrofit;

    /**
     * One cache slot per service interface, where null means the proxy has not been created yet.
     */
    private final AtomicReference<ConfigApiService> configApiService = new AtomicReference<>(null);

    private final AtomicReference<AccountApiService> accountApiService = new AtomicReference<>(null);

    private final AtomicReference<ChannelsApiService> channelsApiService = new AtomicReference<>(null);
    private final AtomicReference<BroadcastsApiService> broadcastsApiService = new AtomicReference<>(null);
    private final AtomicReference<VodApiService> vodApiService = new AtomicReference<>(null);

    private final AtomicReference<CategoriesApiService> categoriesApiService = new AtomicReference<>(null);
    private final AtomicReference<SearchApiService> searchApiService = new AtomicReference<>(null);
    private final AtomicReference<PlaybackSessionApiService> playbackSessionApiService = new AtomicReference<>(null);
    private final AtomicReference<TranslationService> translationService = new AtomicReference<>(null);
    private final AtomicReference<RecommendationApiService> recommendationApiService = new AtomicReference<>(null);
    private final AtomicReference<ContentApiService> contentApiService = new AtomicReference<>(null);

    public FlavoredRetrofitAdapter(Application app) {
        okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
        GsonBuilder builder = new GsonBuilder();
        // The adapters are keyed by the parameterized type, for example List<ClaroCategory>, so
        // they apply only when a whole list of that type is parsed and not to single items.
        builder.registerTypeAdapter(getListType(ClaroCategory.class), new ClaroCategory.TypeAdapter());
        builder.registerTypeAdapter(getListType(ClaroAlias.class), new ClaroAlias.TypeAdapter());
        convFactGson = GsonConverterFactory.create(builder.create());
        adaptFactRx = RxJava2CallAdapterFactory.create();
        OkHttpClient okHttpClient = okHttpClientWrapper.getOkHttpClient();
        Retrofit.Builder b = new Retrofit.Builder();
        // Retrofit requires a base URL, and any relative path declared in a service interface
        // resolves against this host.
        b.baseUrl("https://dummy.com");
        b.addConverterFactory(convFactGson);
        b.addCallAdapterFactory(adaptFactRx);
        b.client(okHttpClient);
        apiRetrofit = b.build();
    }

    /**
     * Throws when the status is not 2xx or when the converted body is null. For example, a 404
     * whose error body is {"err":{"code":"17","message":"Invalid Json"},"transaction_id":"t1"}
     * becomes a BackendException with code 404, the HTTP message, an error with code 17,
     * transaction id "t1" and "" for both remote fields.
     */
    public static <T> void assertSuccessfulResponse(Response<T> response) throws IOException {
        Gson mGson = new Gson();
        // Reading an OkHttp body consumes it, so the error body is read once here and the string
        // is reused for both parsing and logging.
        String errorBody = getErrorResponseString(response);
        // The error body is parsed before the status is checked. Gson returns null for "", so a
        // response without an error body gives a null model. A body that is not JSON also
        // gives a null model.
        IResponseModel errorModel;
        try {
            errorModel = mGson.fromJson(errorBody, ResponseModel.class);
        } catch (JsonParseException e) {
            errorModel = null;
        }
        if (!response.isSuccessful()) {
            // The error body may be empty, in which case there is no parsed model
            String transactionId = errorModel != null ? errorModel.getTransactionId() : null;
            IResponseError responseError = errorModel != null ? errorModel.getResponseError() : null;
            Log.e(TAG, "Response is not successful. Response error body is:" + errorBody + " ; transactionId:" + transactionId);
            // The remote code and message fall back to "" when no error block could be parsed, so
            // the exception never receives null for them.
            throw new BackendException(response.code(), response.message(), responseError, transactionId,
                    responseError != null ? responseError.getRemoteErrorCode() : "",
                    responseError != null ? responseError.getRemoteErrorMessage() : "");
        }

        // Log the transaction id of the successful response
        if (errorModel != null) {
            Log.i(TAG, "Successful response:" + errorModel.getTransactionId());
        }

        // A 2xx response whose converted body is null, such as a 204, still fails, with its status
        // code and a fixed message.
        if (response.body() == null) {
            throw new BackendException(response.code(), "Missing body in response");
        }
    }

    /**
     * Returns "" when there is no error body, and Gson parses that to null.
     */
    private static <T> String getErrorResponseString(Response<T> response) throws IOException {
        return response.errorBody() != null ? response.errorBody().string() : "";
    }

    /**
     * Lock-free lazy creation. If two threads race, both may call create, but compareAndSet stores
     * only the first instance and the losing thread returns that stored one, so every caller ends
     * up with the same object.
     */
    protected static <T> T lazyGetService(AtomicReference<T> atomicReference, Class<T> clazz, Retrofit retrofitAdapter) {
        T result = atomicReference.get();
        if (result == null) {
            result = retrofitAdapter.create(clazz);
            if (!atomicReference.compareAndSet(null, result)) {
                result = atomicReference.get();
            }
        }
        return result;
    }

    /**
     * Builds the reflective Type for List<type>, for example List<ClaroAlias>, which matches the
     * type Gson sees for a list field or a return type.
     */
    protected static Type getListType(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    /**
     * Every getter below follows the same pattern: the first call creates the proxy, and later
     * calls return the cached one.
     */
    public ConfigApiService getConfigApiService() {
        return lazyGetService(configApiService, ConfigApiService.class, apiRetrofit);
    }

    public AccountApiService getAccountApiService() {
        return lazyGetService(accountApiService, AccountApiService.class, apiRetrofit);
    }

    public ChannelsApiService getChannelsApiService() {
        return lazyGetService(channelsApiService, ChannelsApiService.class, apiRetrofit);
    }

    public BroadcastsApiService getBroadcastsApiService() {
        return lazyGetService(broadcastsApiService, BroadcastsApiService.class, apiRetrofit);
    }

    public VodApiService getVodApiService() {
        return lazyGetService(vodApiService, VodApiService.class, apiRetrofit);
    }

    public CategoriesApiService getCategoriesApiService() {
        return lazyGetService(categoriesApiService, CategoriesApiService.class, apiRetrofit);
    }

    public SearchApiService getSearchApiService() {
        return lazyGetService(searchApiService, SearchApiService.class, apiRetrofit);
    }

    public PlaybackSessionApiService getPlaybackSessionApiService() {
        return lazyGetService(playbackSessionApiService, PlaybackSessionApiService.class, apiRetrofit);
    }

    public TranslationService getTranslationService() {
        return lazyGetService(translationService, TranslationService.class, apiRetrofit);
    }

    public RecommendationApiService getRecommendationApiService() {
        return lazyGetService(recommendationApiService, RecommendationApiService.class, apiRetrofit);
    }

    public ContentApiService getContentApiService() {
        return lazyGetService(contentApiService, ContentApiService.class, apiRetrofit);
    }
}
