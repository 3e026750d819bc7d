/*
 * Adapts DynamicUrlInterceptor to the Claro backend: URL parameters are matched as names in single
 * braces, session endpoints are read from stored session values through the application, and
 * backend errors get no extra handling here.
 */
package tv.caldelio.threeready.data.claro.generic.interceptor;

import android.app.Application;

import java.util.regex.Pattern;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.generic.helper.UriBasedInternetChecker;
import tv.caldelio.threeready.data.generic.interceptor.DynamicUrlInterceptor;

/**
 * Interceptor to replace the host name in requests.
 */

public class ClaroDynamicUrlInterceptor extends DynamicUrlInterceptor {

    /**
     * Group 1 captures the name, made of letters, digits and underscores; an empty "{}" also
     * matches.
     */
    private static final Pattern PARAM_PATTERN = Pattern.compile("\\{([A-Za-z0-9_]*)\\}");

    public ClaroDynamicUrlInterceptor(Application application, UriBasedInternetChecker internetChecker) {
        super(application, internetChecker);
    }

    @Override
    public Pattern getParamRegex() {
        return PARAM_PATTERN;
    }

    @Override
    public String getSessionEndpoint(String sessionName) {
        return Session.getSession(sessionName).get(mApplication, null);
    }

    @Override
    public void handleErrorCodes(BackendException e) {
    }
}
