/*
 * Checks how the app's OkHttp client reacts when the backend answers 401. A Retrofit call whose
 * method carries AuthenticatedCall triggers a fresh login and is retried once with the new session
 * id. An unmarked call, or a re-login that fails itself, returns the 401 unchanged. Each test
 * either signs in through the ClaroDataEnvironment rule and then expires the backend sessions, or
 * stays a guest, so the first request is always refused.
 */
package tv.caldelio.threeready.data.claro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.generic.Session;

/**
 * The re-authentication rule of ClaroAuthenticatorInterceptor, through the app's OkHttp client:
 * the backend ends the signed-in session (or there is none), so its calls answer 401.
 */
@RunWith(RobolectricTestRunner.class)
public class ReauthenticationTest {

    /** The account route, once marked as an authenticated call (the app marks only dummy paths). */
    interface MarkedAccountCall {
        @GET("<account>")
        @AuthenticatedCall(sessionSetter = QuerySsoSessionSetter.class)
        Call<ResponseBody> getAccount();
    }

    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();
    private ClaroRetrofitAdapter retrofitAdapter;

    @Before
    public void setUp() throws Exception {
        retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);
    }

    /**
     * Builds the marked interface on the OkHttpClient taken from Components, so any interceptors
     * configured on that client also run for this service. A plain Retrofit instance is needed
     * because the app's own services do not carry the annotation on this route.
     */
    private MarkedAccountCall markedService() {
        return new Retrofit.Builder().baseUrl("https://dummy.com")
                .client(Components.get(OkHttpClientWrapper.class).getOkHttpClient())
                .build().create(MarkedAccountCall.class);
    }

    @Test
    public void annotatedCallLogsInAgainAndRetriesWithTheNewSession() throws Exception {
        env.login("ana", "ana123");
        env.backend.expireSessions();

        // raw() exposes the OkHttp response, which gives access to the chain of earlier responses
        // and to the request that was actually sent.
        okhttp3.Response response = markedService().getAccount().execute().raw();

        assertEquals(200, response.code());
        // A prior response with code 401 shows that the 200 came from a retry, not from the first
        // attempt.
        assertEquals(401, response.priorResponse().code());
        // The token stored after the re-login must be the sessionid query parameter of the retried
        // request, and must differ from the one the refused request carried.
        String newSession = Session.ssoSessionToken.get(env.app, null);
        assertEquals(newSession, response.request().url().queryParameter("sessionid"));
        assertNotEquals(newSession, response.priorResponse().request().url().queryParameter("sessionid"));
    }

    @Test
    public void callWithoutTheAnnotationIsNotRetried() throws Exception {
        env.login("ana", "ana123");
        env.backend.expireSessions();

        // The account service from ClaroRetrofitAdapter has no AuthenticatedCall annotation, so
        // the interceptor has no reason to log in again.
        Response<?> response = retrofitAdapter.getAccountApiService().getAccount().execute();

        assertEquals(401, response.code());
        // A null prior response means the request was sent only once.
        assertNull(response.raw().priorResponse());
    }

    @Test
    public void failedLoginIsNotRetriedAndEndsTheAnnotatedCall() throws Exception {
        // A guest: the re-login (the SSO auto-login) answers 401 itself.
        Response<?> response = markedService().getAccount().execute();

        // The guest's call ends with a plain 401 and no earlier response attached, so the failed
        // re-login did not lead to a second attempt.
        assertEquals(401, response.code());
        assertNull(response.raw().priorResponse());
    }
}
