/*
 * Contract for putting a session token onto an outgoing OkHttp request.
 */
package tv.caldelio.threeready.data.claro.account;

import androidx.annotation.Keep;

import okhttp3.Request;

@Keep
public interface SessionSetter {

    Request setSessionToken(Request originalRequest, String sessionToken);
}
