/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** An HTTP data source; here only its failures. */
public interface HttpDataSource {

    /** A request failed, for example because the connection could not be opened. */
    class HttpDataSourceException extends IOException {
        public HttpDataSourceException(String message, IOException cause) {
            super(message, cause);
        }

        public HttpDataSourceException(String message) {
            super(message);
        }
    }

    /** The response had a content type that is not accepted. */
    final class InvalidContentTypeException extends HttpDataSourceException {
        public final String contentType;

        public InvalidContentTypeException(String contentType) {
            super("Invalid content type: " + contentType);
            this.contentType = contentType;
        }
    }

    /** The response code was not a 2xx one. */
    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, String responseMessage) {
            super("Response code: " + responseCode + (responseMessage != null ? " " + responseMessage : ""));
            this.responseCode = responseCode;
        }
    }
}
