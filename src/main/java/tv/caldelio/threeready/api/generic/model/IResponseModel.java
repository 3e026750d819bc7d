package tv.caldelio.threeready.api.generic.model;

/**
 * Interface to access all error related information from all possible Communication interfaces.
 *
 */
public interface IResponseModel {

    /**
     * Error details of this response, alongside its transaction id.
     */
    IResponseError getResponseError();

    String getTransactionId();
}
