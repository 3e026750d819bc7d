package tv.caldelio.threeready.data.generic;

import java.io.IOException;

/**
 * Thrown when a dynamic retrofit url cannot be resolved to an endpoint url.
 */
public class DynamicUrlParseException extends IOException {

    public DynamicUrlParseException(String message) {
        super(message);
    }
}
