/*
 * Static helpers that build OkHttp request bodies from org.json objects and arrays with the
 * application/json media type. A further helper adds a key to a JSONObject and logs instead of
 * throwing when that fails. The interface constants hold a lowercase charset name and an
 * initialisation flag.
 */
package tv.caldelio.threeready.data.claro.generic.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.caldelio.threeready.api.log.Log;

/**
 * Contains Http JSON data type declarations
 */

public interface Http {
    /**
     * Evaluates to "utf-8". Interface fields are implicitly public static final.
     */
    String utf_8 = "UTF-8".toLowerCase();

    boolean contentTypesInitialized = initContentTypes();

    private static boolean initContentTypes() {
        String CONTENT_TYPE_APP_TXT_MIME = "text/plain; charset=" + utf_8;
        String CONTENT_TYPE_APP_JSON_MIME = "application/json; charset=" + utf_8;
        return true;
    }

    static RequestBody buildJSONRequestBody(JSONObject jsonRequestObj) {
        return buildRequestBody(jsonRequestObj, MediaType.parse("application/json"));
    }

    /**
     * Produces the body "{}".
     */
    static RequestBody emptyJSONRequestBody() {
        return buildRequestBody(new JSONObject(), MediaType.parse("application/json"));
    }

    static RequestBody buildJSONRequestBody(JSONArray jsonRequestObj) {
        return buildRequestBody(jsonRequestObj, MediaType.parse("application/json"));
    }

    static RequestBody buildRequestBody(JSONObject jsonRequestObj, MediaType contentType) {
        // The media type names no charset, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(jsonRequestObj.toString(), contentType);
    }

    static RequestBody buildRequestBody(JSONArray jsonRequestObj, MediaType contentType) {
        return RequestBody.create(jsonRequestObj.toString(), contentType);
    }

    /**
     * Returns the same body it changed, so calls can be chained. A failed put, such as a NaN
     * double or a null key, is logged under logTag and leaves body without that entry.
     */
    static JSONObject addParameterToJSONBody(String logTag, JSONObject body, String paramName, Object param) {
        try {
            body.put(paramName, param);
        } catch (Exception e) {
            Log.e(logTag, "Error while extending JSON body with the given param! ", e);
        }
        return body;
    }

}
