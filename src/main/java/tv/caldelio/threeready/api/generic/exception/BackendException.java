/*
 * Carries a backend failure as an IOException: a numeric code and message, plus an optional parsed
 * error response, transaction id, raw error body and remote error code and message. The shorter
 * constructors chain into the seven-argument one, filling missing text with empty strings and a
 * missing transaction id with "unknown". getMessage builds one of two formats, depending on
 * whether a parsed error response is present.
 */
package tv.caldelio.threeready.api.generic.exception;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.IResponseError;

/**
 * Base class for all backend errors.
 *
 */
public class BackendException extends IOException {
    private final int code;
    private final String message;
    private final IResponseError responseError;
    private final String transactionId;
    private final String errorBody;
    private final String remoteErrorCode;
    private final String remoteErrorMessage;

    /**
     * Ends up with a null response, transaction id "unknown", and empty body and remote fields.
     */
    public BackendException(int code, String message) {
        this(code, message, null, "unknown");
    }

    public BackendException(int code, String message, IResponseError errorResponse, String transactionId) {
        this(code, message, errorResponse, transactionId, "", "", "");
    }

    public BackendException(int code, String message, IResponseError errorResponse, String transactionId,
                            String remoteErrorCode, String remoteErrorMessage) {
        // errorBody is left empty here, so it can only show up through the fallback format of
        // getMessage.
        this(code, message, errorResponse, transactionId, "", remoteErrorCode, remoteErrorMessage);
    }

    public BackendException(int code, String message, IResponseError errorResponse, String transactionId,
                            String errorBody, String remoteErrorCode, String remoteErrorMessage) {
        this.code = code;
        this.message = message;
        this.responseError = errorResponse;
        this.transactionId = transactionId;
        this.errorBody = errorBody;
        this.remoteErrorCode = remoteErrorCode;
        this.remoteErrorMessage = remoteErrorMessage;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getRemoteErrorCode() {
        return remoteErrorCode;
    }

    public String getRemoteErrorMessage() {
        return remoteErrorMessage;
    }

    @Override
    public String getMessage() {
        // With a parsed response, the text includes its message and error code, the remote fields
        // and the transaction id, but not the raw body. Without one, only code, message and body
        // are joined: 500, "Server error" and "" give "500 Server error " with a trailing space.
        if (responseError != null) {
            return code + " " + message + "; " + responseError.getMessage() + " ; " + responseError.getErrorCode()
                    + "; remoteErrorCode:" + remoteErrorCode + "; remoteErrorMessage:" + remoteErrorMessage
                    + " ; transaction id: " + transactionId;
        }

        return code + " " + message + " " + errorBody;
    }
}
