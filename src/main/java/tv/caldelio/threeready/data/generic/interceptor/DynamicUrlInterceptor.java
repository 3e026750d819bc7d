package tv.caldelio.threeready.data.generic.interceptor;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.DynamicUrlParseException;
import tv.caldelio.threeready.data.generic.helper.UriBasedInternetChecker;

/**
 * Interceptor can be used to dynamically resolve request urls using an enum key retrofit function path segment.
 *
 */
public abstract class DynamicUrlInterceptor implements Interceptor {
    public static final String TAG = DynamicUrlInterceptor.class.getName();

    // Key pattern regex to search for the endpoint key between < >.
    private static final Pattern ENUM_KEY_PATTERN = Pattern.compile("<([A-Za-z0-9_]*)>");

    // Map pattern regex to search for params in the format of [key:value]
    private static final Pattern MAP_PATTERN = Pattern.compile("\\[([^:]+)\\:([^]]+)\\]*");

    protected final Application mApplication;
    UriBasedInternetChecker mInternetChecker;

    public DynamicUrlInterceptor(Application application, UriBasedInternetChecker internetChecker) {
        mApplication = application;
        mInternetChecker = internetChecker;
    }

    /**
     * Rebuilds the query from the decoded parameter values so Uri.encode re-encodes them
     * consistently. It returns "" when there is no query, otherwise it prefixes '?', e.g. a=1&b=x
     * y becomes "?a=1&b=x%20y".
     */
    private String getQueryParams(Request request) {
        HttpUrl httpUrl = request.url();

        StringBuilder query = new StringBuilder();

        for (int i = 0; i < httpUrl.querySize(); i++) {
            String rawValue = httpUrl.queryParameterValue(i);
            if (query.length() > 0) query.append('&');
            query.append(Uri.encode(httpUrl.queryParameterName(i)));
            if (rawValue != null) query.append('=').append(Uri.encode(rawValue));
        }

        String params = query.toString();
        return TextUtils.isEmpty(params) ? "" : '?' + params;
    }

    /**
     * Check if the given path segment contains only 1 path segment.
     * Than it returns the key saved between <> characters.
     *
     * @param request The request object used to extract the enum key.
     * @return The enum key to use for url lookup.
     * @throws DynamicUrlParseException When the path segment count or the enum key is invalid.
     */
    protected String getCallEnumKey(Request request) throws DynamicUrlParseException {
        HttpUrl url = request.url();
        Log.d(TAG,"request:"+url.toString());

        // expect only 1 path segment
        if (url.pathSegments().size() != 1) {
            // The enum key and the [key:value] params must share one segment, e.g.
            // "<endpoint_programs>[id:42]".
            throw new DynamicUrlParseException("There should only be 1 path segment! ex: <endpoint_programs>[id:{id}] Actual: " + url.pathSegments());
        }

        String pathSegment = url.pathSegments().get(0);

        // find the endpoint key in the path segment
        Matcher matcher = ENUM_KEY_PATTERN.matcher(pathSegment);

        if (!matcher.find()) {
            throw new DynamicUrlParseException("The retrofit path segment must contain the enum value between < >");
        }

        // Only the first <...> counts. The key may be empty, because the pattern allows zero
        // characters.
        return matcher.group(1);
    }

    /**
     * Extract the params from the given path segment and create a hash map from them.
     *
     * @param request The retrofit request object used to construct the map from.
     */
    private HashMap<String, String> getPathParamsMap(Request request) throws DynamicUrlParseException {
        HttpUrl url = request.url();
        // Relies on getCallEnumKey having already checked that there is exactly one segment.
        String pathSegment = url.pathSegments().get(0);

        return createMap(pathSegment);
    }

    /**
     * Create a hash map from string: ([key:value])+
     */
    private static HashMap<String, String> createMap(String input) {
        // Each [key:value] becomes an entry, and a repeated key keeps its last value.
        // "<x>[id:42][type:movie]" gives {id=42, type=movie}. With no brackets the map is empty.
        Matcher matcher = MAP_PATTERN.matcher(input);
        HashMap<String,String> map = new HashMap<>();

        while (matcher.find()) {
            map.put(matcher.group(1), matcher.group(2));
        }

        return map;
    }

    /**
     * Replace all occurrences of params in string ({key}) with value from map.
     * throws exception if we cannot resolve
     *
     * @param input The input to search the params in
     * @param params The params value map.
     * @return The string with all params are replaced.
     */
    private String replaceParams(String input, HashMap<String, String> params) throws DynamicUrlParseException {
        // The placeholder syntax comes from the subclass, and group 1 must capture the key.
        // Values are percent-encoded, so a '/', '?', '#' or '&' in one stays part of that value,
        // and quoteReplacement keeps '$' and '\' in values literal. A single missing key fails the
        // whole url instead of leaving the placeholder in place.
        Matcher wantedMatcher = getParamRegex().matcher(input);
        StringBuffer stringBuffer = new StringBuffer();

        while (wantedMatcher.find()) {
            String key = wantedMatcher.group(1);
            String value = params.get(key);

            if (value == null) {
                throw new DynamicUrlParseException("Key " + key + " has no value in map! input:" + input + " map: " + params);
            }

            wantedMatcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(Uri.encode(value)));
        }

        wantedMatcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * Resolve the request url with the params is contains and creates it on the endpoint url retrieved from the endpoint mapper.
     * Throws exception if we cannot resolve
     *
     * @param request The request to extract the endpoint enum key from.
     * @return The endpoint url with the resolved params
     * @throws DynamicUrlParseException When we cannot resolve the request url.
     * */
    protected String getWantedUrl(Request request) throws DynamicUrlParseException {
        // Runs first so the segment count is validated before the params are read from segment 0.
        String enumKey = getCallEnumKey(request);
        Log.d(TAG,"enumKey:"+enumKey);

        // get path param values
        HashMap<String, String> params = getPathParamsMap(request);

        // Get url for enum type configured on platform.
        String wantedUrl = getSessionEndpoint(enumKey);

        // A null from getSessionEndpoint means no url is configured for this key.
        if (wantedUrl == null) {
            throw new DynamicUrlParseException("No url for endpoint '" + enumKey + "' in database!");
        }
        Log.d(TAG,"wantedUrl:"+wantedUrl);

        // replace the params in wanted url with values that we got
        wantedUrl = replaceParams(wantedUrl, params);

        // add query params
        String query = getQueryParams(request);
        if (!query.isEmpty() && wantedUrl.indexOf('?') >= 0) query = '&' + query.substring(1);
        wantedUrl += query;

        Log.d(TAG,"wantedUrl after replace of params:"+wantedUrl);
        return wantedUrl;
    }

    /**
     * Returns the url template for the key, or null when there is none.
     */
    public abstract String getSessionEndpoint(String enumKey);

    public abstract void handleErrorCodes(BackendException e);

    /**
     * Group 1 of the returned pattern must capture the param key.
     */
    public abstract Pattern getParamRegex();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // get the url to the endpoint from the db
        String wantedUrl = getWantedUrl(request);

        // A relative wantedUrl resolves against the original request url. An absolute one replaces
        // it.
        HttpUrl httpUrl = request.url().resolve(wantedUrl);

        Request.Builder requestBuilder = request.newBuilder();
        // Construct the request to ms based
        requestBuilder.url(httpUrl);

        request = requestBuilder.build();

        // proceed with the request.
        try {
            Response response = chain.proceed(request);
            // Any response, whatever its status code, counts as the endpoint being reachable.
            mInternetChecker.onRequestSuccessful();
            return response;
        } catch (Exception ex) {
            if (ex instanceof BackendException) {
                // Handle the error codes, then forward the exception to the upper call.
                handleErrorCodes((BackendException) ex);

                // Successful because the endpoint has responded,
                // it is not an internet issue.
                mInternetChecker.onRequestSuccessful();
                Log.w(TAG, "BackendException URL: " + request.url() + " METHOD: " + request.method() + " error " + ex.getMessage());
            } else {
                Log.e(TAG, "Could not reach endpoint! URL: " + request.url() + " METHOD: " + request.method() + " error " + ex.getMessage(), ex);
                // No endpoint reachable issue with internet connection.
                mInternetChecker.onRequestFailed();
            }
            // Every failure is rethrown unchanged after it is counted, so callers still see it.
            throw ex;
        }
    }
}
