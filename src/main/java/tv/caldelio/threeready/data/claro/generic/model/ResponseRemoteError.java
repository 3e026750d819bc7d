/*
 * Gson-mapped error details reported by a remote system, returned through plain getters with no
 * checks; a key absent from the JSON leaves its getter returning null.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error reported by a remote system behind the Claro backend, carried in a response error.
 */
public class ResponseRemoteError {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("description")
    private String description;
    /**
     * Typed as Object so Gson keeps whatever JSON shape arrives, such as a map, list, string or
     * number.
     */
    @SerializedName("result_obj")
    private Object resultObj;
    @SerializedName("system_time")
    private String systemTime;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public Object getResultObj() {
        return resultObj;
    }

    public String getSystemTime() {
        return systemTime;
    }
}
