package tv.caldelio.threeready.api.generic.model;

/**
 * Interface to provide a more general access of error information in various  application or server responses.
 *
 */
public interface IResponseError {
    /**
     * Local code and message; the Remote getters hold the responding side's values.
     */
    String getErrorCode();
    String getMessage();

    String getRemoteErrorCode();
    String getRemoteErrorMessage();
}
