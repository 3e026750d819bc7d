/*
 * Attaches the stored SSO session token to every request whose Retrofit method carries
 * AuthenticatedCall, and re-authenticates and retries when the backend rejects a request. As an
 * OkHttp Authenticator it answers 401 challenges. As an Interceptor it sets the token before each
 * call and treats a 403 the same way by calling authenticate itself. Both paths run
 * AccountServiceHandler.authenticateSso first and then rebuild the request with the token that is
 * now stored in Session.
 */
package tv.caldelio.threeready.data.claro.account;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.HttpURLConnection;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Invocation;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.AuthenticationTrigger;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.generic.Session;

/**
 * Class to handle re-authentication.
 */
public class ClaroAuthenticatorInterceptor implements Authenticator, Interceptor {
    String TAG = LogTag.makeTag(ClaroAuthenticatorInterceptor.class);

    /**
     * Marks the methods that perform authentication themselves, so a failure on them never starts
     * another authentication.
     */
    @Keep
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface AuthenticationRequest {
    }

    private final Context context;

    public ClaroAuthenticatorInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Retrofit tags its requests with an Invocation; requests without one skip this check and
        // go straight to re-authentication.
        Invocation invocation = response.request().tag(Invocation.class);
        if (invocation != null) {
            AuthenticationRequest annotation = invocation.method().getAnnotation(AuthenticationRequest.class);
            AuthenticatedCall authenticatedCallAnno = invocation.method().getAnnotation(AuthenticatedCall.class);
            if (annotation != null || authenticatedCallAnno == null) {
                return null;
            }
        }

        try {
            // This must finish before updateSessionToken reads the refreshed token from Session;
            // any failure returns null, which tells OkHttp to give up.
            Components.get(AccountServiceHandler.class).authenticateSso(AuthenticationTrigger.INVALID);

            Request request = response.request();
            return updateSessionToken(request);
        } catch (Exception e) {
            Log.e(TAG, "Re-authentication failed", e);
        }
        return null;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = updateSessionToken(request);

        Response response = chain.proceed(request);

        // Only 403 is handled here; 401 is left to OkHttp's Authenticator mechanism, which calls
        // authenticate directly.
        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            Request newestRequest = authenticate(null, response);
            if (newestRequest != null) {
                // The first response is closed before the retry so its connection is released.
                FileUtils.closeSafe(response);
                // Retry the request with the new session token.
                response = chain.proceed(newestRequest);
            }
        }

        return response;
    }

    /**
     * A call marked AuthenticatedCall gets the stored SSO session token through its session setter.
     */
    private Request updateSessionToken(Request request) {
        Invocation invocation = request.tag(Invocation.class);
        AuthenticatedCall authenticatedCall = invocation == null ? null : invocation.method().getAnnotation(AuthenticatedCall.class);
        if (authenticatedCall == null) {
            return request;
        }
        try {
            // A new session setter is created by reflection for each request, which needs an
            // accessible no-argument constructor; if no token is stored, null is passed.
            return authenticatedCall.sessionSetter().newInstance().setSessionToken(request, Session.ssoSessionToken.get(context, null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
