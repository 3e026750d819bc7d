/*
 * Registry component holding two prebuilt OkHttp clients, a general one and one without the URL
 * interceptor, so that consumers can choose which request pipeline to use. FlavoredRetrofitAdapter
 * obtains it from Components and builds its Retrofit on getOkHttpClient.
 */
package tv.caldelio.threeready.data.claro.generic.network;

import okhttp3.OkHttpClient;

import tv.caldelio.lib.di.Component;

public class OkHttpClientWrapper implements Component {

    private final OkHttpClient okHttpClient;
    /**
     * This class only stores the two clients as given; whoever constructs the wrapper decides
     * which interceptors each one has.
     */
    private final OkHttpClient okHttpClientWithoutUrlInterceptor;

    public OkHttpClientWrapper(OkHttpClient sysWideOkHttpClient, OkHttpClient
            okHttpClientWithoutUrlInterceptor) {
        this.okHttpClient = sysWideOkHttpClient;
        this.okHttpClientWithoutUrlInterceptor = okHttpClientWithoutUrlInterceptor;
    }

    /**
     * Returns the OkHttpClient
     *
     * @return OkHttpClient object.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * @return OkHttpClient object without url interceptor
     */
    public OkHttpClient getOkHttpClientWithoutUrlInterceptor() {
        return okHttpClientWithoutUrlInterceptor;
    }
}
