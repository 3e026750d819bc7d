/*
 * Fetches the remote config through the Retrofit config service, sending an operator filter built
 * from settings. It also names the event config file. The static filter builder is reused by the
 * translation proxy, so config and translation requests carry the same operator filter.
 */
package tv.caldelio.threeready.data.claro.config;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.ConfigProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Claro implementation to fetch config data from server.
 *
 */
public class ClaroConfigProxy implements ConfigProxy {

    private static final String TAG = LogTag.makeTag(ClaroConfigProxy.class);
    /**
     * Looked up in the component registry when the field is initialized, so the adapter must be
     * registered before this proxy is constructed.
     */
    protected final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);

    protected final Application app;
    /**
     * @param application running for this TV app.
     */
    public ClaroConfigProxy(Application application) {
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        app = application;
    }

    @Override
    public InputStream getRemoteConfig() throws IOException {
        Log.d(TAG, "Get logged in config mode");
        // execute() is a blocking call, so this method must not run on the Android main thread.
        Response<ResponseBody> response = retrofitAdapter.getConfigApiService().config(buildClaroCustomFilter(app)).execute();

        // The response is checked before its body is read.
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        // The stream wraps the open response body, so the caller owns it and must close it.
        return response.body().byteStream();
    }

    /**
     * @param context used to get the operator id.
     * @return a custom filter param for claro.
     */
    public static String buildClaroCustomFilter(Context context) {
        // "claro" is used when no operator id is stored, which gives the filter
        // "operator_id[claro]".
        String operatorId = Settings.operatorId.get(context, "claro");
        Log.i(TAG, "Config proxy, operator id: " + operatorId);
        return "operator_id[" + operatorId + "]";
    }

    @Override
    public String getEventConfigFileName() {
        return "event_config.json";
    }
}
