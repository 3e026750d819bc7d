/*
 * OkHttp interceptor that logs the whole exchange at debug level: the request URL, method,
 * headers, connection and body, then the response timing, headers and body. Reading a response
 * body consumes it, so the body is read into a string and replaced by a new body of the same
 * content type, which later consumers can still read.
 */
package tv.caldelio.threeready.data.claro.generic.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import tv.caldelio.threeready.api.log.Log;

public class HttpFullLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Log.d("OkHttp", String.format("--> Sending request %s, method %s ,headers: %s", request.url(), request.method(),
                request.headers()));
        Log.d("OkHttp", "connection:" + chain.connection());
        // Writing the request body into a separate buffer leaves the original body intact for
        // chain.proceed.
        Buffer buffer = new Buffer();
        Log.d("OKHttp", "body:" + request.body());
        if (request.body() != null) {
            request.body().writeTo(buffer);
            Log.d("OkHttp", buffer.readUtf8());
        }
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // Dividing the nanoTime difference by 1e6 gives milliseconds, so 2,500,000 ns prints as
        // 2.5ms.
        Log.d("OkHttp", String.format("<-- Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        MediaType contentType = response.body().contentType();
        // string() loads the entire body into memory and closes it, which is why the response is
        // rebuilt below.
        String body = response.body().string();
        Log.d("OkHttp", body);
        ResponseBody wrappedBody = ResponseBody.create(contentType, body);
        return response.newBuilder().body(wrappedBody).build();
    }
}
