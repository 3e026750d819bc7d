/*
 * OkHttp interceptor that logs one verbose line before each request and one after it. The second
 * line gives the elapsed time, the status, and whether the response came from the network, the
 * cache or neither. A failed call is logged with its elapsed time and error message, and the
 * exception is rethrown unchanged, so callers see the same failure. Bodies are never read, so the
 * response passes through untouched.
 */
package tv.caldelio.threeready.data.claro.generic.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public class HttpLoggingInterceptor implements Interceptor {

    final static String TAG = LogTag.makeTag("Http");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.v(TAG, "--> " + request.method() + " " + request.url());

        long startNs, tookNs;
        Response response;

        {
            startNs = System.nanoTime();
            try {
                // tookNs is set only when proceed returns. The failure path computes its own
                // elapsed time through TimeUtils.
                response = chain.proceed(request);
                tookNs = System.nanoTime() - startNs;
            } catch (Exception e) {
                float tookMs = TimeUtils.nanoDeltaMillis(startNs);
                Log.w(TAG, "<-- Failed " + tookMs + "ms [" + e.getMessage() + "] " + request.method() + " " + request.url());
                throw e;
            }
        }

        {
            Response cacheResponse = response.cacheResponse();
            Response networkResponse = response.networkResponse();

            StringBuilder buf = new StringBuilder();
            // The line is labelled Network unless a cache response exists and the network response
            // promises no body, as in a 304 revalidation. In that case it is labelled Cache.
            if (networkResponse != null && (cacheResponse == null || HttpHeaders.promisesBody(networkResponse))) {
                buf.append("<-- Network ");
            } else if (cacheResponse != null) {
                buf.append("<-- Cache ");
            } else {
                buf.append("<-- Unknown ");
            }

            // Microseconds divided by 1000f give fractional milliseconds, so 1,234,567 ns becomes
            // 1234 µs and prints as 1.234ms.
            buf.append(TimeUnit.NANOSECONDS.toMicros(tookNs) / 1000f).append("ms [")
                    .append(response.code()).append(" ").append(response.message()).append("] ")
                    .append(request.method()).append(" ").append(request.url());

            Log.v(TAG, buf.toString());
        }

        return response;
    }

}
