/*
 * Attaches the session token to a request by setting a sessionid query parameter on a copy of its
 * URL.
 */
package tv.caldelio.threeready.data.claro.account;

import androidx.annotation.Keep;

import okhttp3.HttpUrl;
import okhttp3.Request;

@Keep
public class QuerySsoSessionSetter implements SessionSetter {

    private static final String SESSION_TOKEN = "sessionid";

    @Override
    public Request setSessionToken(Request originalRequest, String sessionToken) {
        // A null request gives null, not an exception.
        if (originalRequest == null) {
            return null;
        }

        HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder();

        // Replaces every existing sessionid value, e.g. ?sessionid=old&x=1 becomes
        // ?sessionid=new&x=1.
        httpUrlBuilder.setQueryParameter(SESSION_TOKEN, sessionToken);

        // Method, headers and body are copied; only the URL changes.
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.url(httpUrlBuilder.build());

        return requestBuilder.build();
    }
}
