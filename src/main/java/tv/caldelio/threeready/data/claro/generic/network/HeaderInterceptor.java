package tv.caldelio.threeready.data.claro.generic.network;

import android.app.Application;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Adds the client, API key, user and device headers to each outgoing request that has no
 * User-Agent yet.
 */
public class HeaderInterceptor implements Interceptor {
    private static final String TAG = LogTag.makeTag(HeaderInterceptor.class);

    private final Application app;
    private final MwProxy mwProxy = Components.get(MwProxy.class);

    public HeaderInterceptor(Application app) {
        this.app = app;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String appVersion = FlavoredDeviceUtils.getAppVersion(app);

        // A request that already carries a User-Agent passes through unchanged, so none of the
        // headers below are added to it.
        if (TextUtils.isEmpty(request.header("User-Agent"))) {
            Request.Builder requestBuilder = request.newBuilder();

            //Device headers
            requestBuilder.addHeader("User-Agent", RequestHeadersCreator.HeaderValues.DefaultUserAgent.getValue());
            // addHeader appends rather than replaces, so a header already present on the request
            // would be sent twice.
            requestBuilder.addHeader("Accept-Language", "en-GB, en");
            requestBuilder.addHeader("X-Device-Type", "smart_tv");
            requestBuilder.addHeader("x-operating-system", "androidtv");
            requestBuilder.addHeader("x-operating-system-version", "10.0.0.0");
            requestBuilder.addHeader("x-client-app-version", appVersion);

            // Api key header
            requestBuilder.addHeader("x-api-key", getApiKeyValue());
            // An unset id is sent as an empty header value.
            requestBuilder.addHeader("x-claro-id", Settings.claroId.get(app, ""));

            // User & device id headers
            addDeviceIdHeader(requestBuilder, request.url().toString());
            addUserIdHeader(requestBuilder, request.url().toString());

            return chain.proceed(requestBuilder.build());
        }

        return chain.proceed(request);
    }

    /**
     * Returns the Api Key header value
     *
     * @return the api key header value, depending on the environment
     */
    private String getApiKeyValue() {
        // Keys are picked by exact string match on the configured control center URL; any other
        // URL, including one with a trailing slash, gets an empty key.
        String baseUrl = ClaroSharedPreferencesUtils.getControlCenterUrl(app);
        String apiKey;
        switch (baseUrl) {
            case "https://prod-center.example":
                apiKey = "YOUR_PROD_API_KEY";
                break;
            case "https://stage-center.example":
                apiKey = "YOUR_STAGE_API_KEY";
                break;
            default:
                apiKey = "";
                break;

        }
        return apiKey;
    }

    /**
     * Adds the user id header based on the backend url configuration
     *
     * @param newBuilder Request builder for the header.
     * @param url        the url for which the header is generated
     */
    private void addUserIdHeader(Request.Builder newBuilder, String url) {
        // User id goes only to non-control-center hosts, and only when it is non-empty.
        if (!isControlCenterUrl(url)) {
            if (!TextUtils.isEmpty(Settings.userId.get(app, ""))) {
                newBuilder.addHeader("x-user-id", Settings.userId.get(app, ""));
            }
        }
    }

    /**
     * Adds the device id header based on the backend url configuration
     *
     * @param newBuilder Request builder for the header.
     * @param url        the url for which the header is generated
     */
    private void addDeviceIdHeader(Request.Builder newBuilder, String url) {
        // Building the builder is the way to read a header it already has; an X-Device-Id set on
        // the original request is kept.
        if (TextUtils.isEmpty(newBuilder.build().header("X-Device-Id"))) {
            newBuilder.addHeader("X-Device-Id", getSerialNumber(url));
        }
    }

    /**
     * Returns the device serial number based on the backend url
     *
     * @param url the url to verify
     * @return the device serial number
     */
    private String getSerialNumber(String url) {
        // Control center requests get an empty device id unless Settings.addDeviceIdHeaderForCC is
        // on.
        if (isControlCenterUrl(url) && !Settings.addDeviceIdHeaderForCC.get(app, false)) {
            return "";
        }
        return mwProxy.getAndroidSerialNumber();
    }

    private boolean isControlCenterUrl(String url) {
        // Substring match: any URL that contains the configured control center URL counts,
        // including longer paths under it.
        return url.contains(ClaroSharedPreferencesUtils.getControlCenterUrl(app));
    }
}
