/*
 * Gson-mapped error block of a backend reply, holding a code, a message and an optional nested
 * remote_error. The remote getters return "" instead of null when remote_error is absent, and
 * toString flattens everything into one line for logging.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.generic.model.IResponseError;

/**
 * Common response error for Claro backend services.
 */
public class ResponseError implements IResponseError {

    @SerializedName("code")
    private String errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("remote_error")
    private ResponseRemoteError remoteError;

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getRemoteErrorCode() {
        // An absent remote_error yields "", so callers such as the BackendException construction
        // in FlavoredRetrofitAdapter need no null check.
        return (remoteError != null) ? remoteError.getCode() : "";
    }

    @Override
    public String getRemoteErrorMessage() {
        return (remoteError != null) ? remoteError.getMessage() : "";
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ErrorCode:")
                .append(errorCode).append(" ; Message:").append(message);
        // A missing remote error prints as an empty {}, which keeps the line layout the same.
        // Otherwise all five remote fields are listed.
        if (remoteError == null) {
            sb.append(" ; RemoteError: {}");
        } else {
            sb.append("; RemoteError: ")
                    .append("{")
                    .append(" ErrorCode: ").append(remoteError.getCode())
                    .append("; Message: ").append(remoteError.getMessage())
                    .append("; Description: ").append(remoteError.getDescription())
                    .append("; ResultObject: ").append(remoteError.getResultObj())
                    .append("; SystemTime: ").append(remoteError.getSystemTime())
                    .append(" }");
        }

        return sb.toString();
    }
}
