/*
 * Extends the shared adapter with two more lazily created Retrofit services, SSO and recordings.
 * Both are built on the inherited apiRetrofit and therefore share its client, converter and call
 * adapter. Each service is created on first request and then cached in its AtomicReference.
 */
package tv.caldelio.threeready.data.claro.generic.network;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.data.claro.account.model.SsoApiService;
import tv.caldelio.threeready.data.claro.pvr.retrofit.RecordingsApiService;

/**
 * Retrofit service adapter to access the Claro remote backend
 */
public class ClaroRetrofitAdapter extends FlavoredRetrofitAdapter implements Component {

    /**
     * Starts null. lazyGetService fills it on first use, and later calls return the cached
     * instance.
     */
    private final AtomicReference<SsoApiService> ssoApiService = new AtomicReference<>(null);
    private final AtomicReference<RecordingsApiService> recordingsApiService = new AtomicReference<>(null);

    public ClaroRetrofitAdapter(Application app) {
        super(app);
    }

    public SsoApiService getSsoApiService() {
        return lazyGetService(ssoApiService, SsoApiService.class, apiRetrofit);
    }

    public RecordingsApiService getRecordingsApiService() {
        return lazyGetService(recordingsApiService, RecordingsApiService.class, apiRetrofit);
    }

}
