package tv.caldelio.threeready.api.account;

import tv.caldelio.threeready.api.generic.exception.BackendException;

/**
 * General exception when the crm account login fails or failed.
 */
public class AccountException extends BackendException {

    /**
     * Code and message go unchanged to BackendException.
     */
    public AccountException(int code, String message) {
        super(code, message);
    }
}
