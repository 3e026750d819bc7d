/*
 * Device registration failure reasons, each with the translation key of its text; callers tell the
 * reasons apart only by that key.
 */
package tv.caldelio.threeready.api.log.model;

import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * Class which represents a device registration error.
 */
public enum DeviceRegistrationError implements ErrorDetail {

    InvalidAccount("FTI_LINE_NUMBER_ERROR_BODY"),

    RegistrationLimitReached("MAX_NUMBER_DECODERS_ALERT_BODY"),

    UnknownError("GENERIC_ERROR_HANDLING_BODY");

    private final String mTranslationKey;

    DeviceRegistrationError(String translationKey) {
        mTranslationKey = translationKey;
    }

    @Override
    public ErrorType errorType() {
        // All constants return the same type, so error config looked up by type or domain treats
        // every reason alike.
        return ErrorType.DEVICE_REGISTRATION_FAILED;
    }

    @Override
    public String translationKey() {
        return mTranslationKey;
    }
}
