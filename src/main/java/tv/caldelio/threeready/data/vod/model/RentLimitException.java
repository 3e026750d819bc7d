package tv.caldelio.threeready.data.vod.model;

import tv.caldelio.threeready.api.generic.exception.BackendException;

/**
 * The backend refused a purchase because the user reached the limit of rented titles.
 */
public class RentLimitException extends BackendException {

    public RentLimitException(int code, String message) {
        super(code, message);
    }
}
