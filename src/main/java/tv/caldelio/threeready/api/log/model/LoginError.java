/*
 * Login failure details; each maps to ErrorType.LOGIN_FAILED and gives a null translation key,
 * which Error.Builder keeps unless translationKey is called.
 */
package tv.caldelio.threeready.api.log.model;

import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * Class which represents a login error.
 */
public enum LoginError implements ErrorDetail {

    Undefined,

    WrongCredentials,

    NoTVUser;

    @Override
    public ErrorType errorType() {
        return ErrorType.LOGIN_FAILED;
    }

    @Override
    public String translationKey() {
        return null;
    }
}
