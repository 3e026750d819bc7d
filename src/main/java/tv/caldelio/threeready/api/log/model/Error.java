package tv.caldelio.threeready.api.log.model;

import android.text.TextUtils;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.log.helper.ErrorType;

/**
 * Class which will be responsible to translate a {@link ErrorType}, or {@link ErrorDetail} to a translatable text.
 */
public class Error implements Serializable {
    private final ErrorType errorType;
    private final ErrorDetail errorDetail;
    private final String customCode;
    private final String customMessage;
    private final String translationKey;
    private final ErrorHandler errorHandler;

    private Error(ErrorType errorType, ErrorDetail errorDetail, String customCode, String customMessage, String translationKey, ErrorHandler errorHandler) {
        this.errorType = errorType;
        this.errorDetail = errorDetail;
        this.customCode = customCode;
        this.customMessage = customMessage;
        this.translationKey = translationKey;
        this.errorHandler = errorHandler;
    }

    /**
     * @return Error type of this instance.
     */
    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * @return Translation key for the error.
     */
    public String getTranslationKey() {
        return translationKey;
    }

    /**
     * @return The custom error code if set, otherwise the code of the error type.
     */
    public String getErrorCode() {
        // An empty or null custom code falls back to the type's code, so errorType must then be
        // non-null or this throws NullPointerException.
        return TextUtils.isEmpty(customCode) ? errorType.getCode() : customCode;
    }

    /**
     * @return The custom message if defined and not only the translation.
     */
    public String getCustomMessage() {
        return customMessage;
    }

    /**
     * @return Get the error type domain.
     */
    public ErrorType.Domain getDomain() {
        // Requires a non-null errorType.
        return errorType.getDomain();
    }

    /**
     * @return An error handler to handle the error.
     */
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * @return The ErrorDetail of this Error.
     */
    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorType[" + errorType + ']' +
                ",customCode[" + customCode + ']' +
                ",customMessage[" + customMessage + ']' +
                ",translationKey[" + translationKey + ']' +
                ",errorHandler[" + errorHandler + ']' +
                ",errorDetail[" + errorDetail + ']' +
                '}';
    }

    /**
     * Error builder
     *
     * @see Error
     */
    public static class Builder {
        private final ErrorType mErrorType;
        private ErrorDetail mErrorDetail;
        private String mCustomCode;
        private String mCustomMessage;
        private String mTranslationKey;
        private ErrorHandler mErrorHandler;

        /**
         * Error builder
         *
         * @param errorType See {@link ErrorType}
         */
        public Builder(ErrorType errorType) {
            // The handler defaults to GENERIC, and the custom code is seeded with the type's code
            // so getErrorCode matches it. A null type is accepted and leaves the code null.
            mErrorType = errorType;
            mErrorHandler = ErrorHandler.GENERIC;
            mCustomCode = errorType == null ? null : errorType.getCode();
        }

        /**
         * Error builder
         *
         * @param errorDetail See {@link ErrorDetail}
         */
        public Builder(ErrorDetail errorDetail) {
            // errorDetail must be non-null. Its type goes through the other constructor, so the
            // code and handler defaults apply; the translation key may be null, as with
            // LoginError.
            this(errorDetail.errorType());

            mTranslationKey = errorDetail.translationKey();
            mErrorDetail = errorDetail;
        }

        public Builder backendException(BackendException ex) {
            // Replaces any code set earlier, including the seeded type code. The last of
            // backendException and customCode to be called wins.
            mCustomCode = String.valueOf(ex.getErrorCode());
            mCustomMessage = ex.getErrorMessage();
            return this;
        }

        /**
         * @param customTranslationKey The translation key to use for the error.
         * @return Builder instance.
         */
        public Builder translationKey(String customTranslationKey) {
            // Overrides the key taken from an ErrorDetail; passing null clears it.
            mTranslationKey = customTranslationKey;
            return this;
        }

        /**
         * @param customCode The error code if it is different from errorType.getCode().
         * @return Builder instance.
         */
        public Builder customCode(String customCode) {
            mCustomCode = customCode;
            return this;
        }

        /**
         * @param customMessage The custom message to show to the user.
         * @return Builder instance.
         */
        public Builder customMessage(String customMessage) {
            mCustomMessage = customMessage;
            return this;
        }

        /**
         * @return Error instance by the given parameters.
         */
        public Error build() {
            // The builder keeps its state, so calling build again yields another Error with the
            // same values.
            return new Error(mErrorType, mErrorDetail, mCustomCode, mCustomMessage, mTranslationKey, mErrorHandler);
        }
    }
}
