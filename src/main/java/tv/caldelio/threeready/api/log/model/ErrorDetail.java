package tv.caldelio.threeready.api.log.model;

import java.io.Serializable;

import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * A detailed reason of an error, with its type and the key of its translated text.
 */
public interface ErrorDetail extends Serializable {

    ErrorType errorType();

    String translationKey();
}
