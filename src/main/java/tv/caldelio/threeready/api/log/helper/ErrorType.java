package tv.caldelio.threeready.api.log.helper;

/**
 * Types of the errors the application reports, each with its code and domain.
 * The domain and code build the translation keys of the error texts (ERR_DOMAIN_CODE_MESSAGE).
 */
public enum ErrorType {

    LOGIN_REQUIRED("L001", Domain.LOGIN),

    LOGIN_FAILED("L002", Domain.LOGIN),

    DEVICE_REGISTRATION_REQUIRED("D001", Domain.DEVICE),

    DEVICE_REGISTRATION_FAILED("D002", Domain.DEVICE),

    NOT_ON_MANAGED_NETWORK("N001", Domain.NETWORK),

    PROVISIONING("F001", Domain.PROVISIONING),

    PLAYER("P000", Domain.PLAYER);

    /**
     * The area of the application an error comes from.
     */
    public enum Domain {
        LOGIN,
        DEVICE,
        NETWORK,
        PROVISIONING,
        PLAYER
    }

    private final String mCode;
    private final Domain mDomain;

    ErrorType(String code, Domain domain) {
        mCode = code;
        mDomain = domain;
    }

    public String getCode() {
        return mCode;
    }

    public Domain getDomain() {
        return mDomain;
    }
}
