/*
 * Maps errors to their configuration and to translated header and message text. Configs are
 * indexed by lower-cased type, and getErrorConfig tries the error code before the error domain.
 * Text lookups go through the shared Translator, first with a key built from domain and code, then
 * with a generic key for the domain.
 */
package tv.caldelio.threeready.ui.generic.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;

public class ErrorHelper implements Component {

    enum KeyType {
        HEADER,
        MESSAGE;
    }

    private Map<String, ErrorConfig> mErrorConfigTypeMap = new HashMap<>();
    private Translator mTranslator = Components.get(Translator.class);

    public ErrorHelper(List<ErrorConfig> errorConfigs) {
        for (ErrorConfig errorConfig : errorConfigs) {
            // A later config whose type matches an earlier one, ignoring case, replaces it.
            mErrorConfigTypeMap.put(errorConfig.getType().toLowerCase(), errorConfig);
        }
    }

    public ErrorConfig getErrorConfig(Error error) {
        // The error code is looked up lower-cased, like the stored types.
        String errorCode = error.getErrorCode();
        ErrorConfig errorConfig = errorCode != null ? mErrorConfigTypeMap.get(errorCode.toLowerCase()) : null;

        if (errorConfig != null) {
            return errorConfig;
        }

        // Falls back to the lower-cased domain name, and returns null when neither the code nor
        // the domain has a config.
        return mErrorConfigTypeMap.get(error.getDomain().name()
                .toLowerCase());
    }

    /**
     * The result prefers the error's own custom message, then the specific translation, then the
     * domain's generic message.
     */
    public String getErrorMessage(Error _error) {
        // Return custom message in case it was provided
        if (!TextUtils.isEmpty(_error.getCustomMessage())) {
            return _error.getCustomMessage();
        }

        // check if there is a translation to the specific error
        String key = buildSpecificErrorKey(_error, KeyType.MESSAGE);
        // The empty default lets a missing specific key be told apart from a real translation.
        String noNetworkMessage = mTranslator.get(key, "", FlavoredLocaleUtils.getApplicationLanguage());

        if (!TextUtils.isEmpty(noNetworkMessage)) {
            return noNetworkMessage;
        }

        // no need for the default, it will be a generic error
        String genericMessageKey = buildGenericErrorKey(_error.getDomain(), KeyType.MESSAGE);
        // Translator.get(key) falls back to the key itself, so a missing generic translation shows
        // the raw key.
        return mTranslator.get(genericMessageKey);
    }

    public String getErrorHeader(Error _error) {
        String key = buildSpecificErrorKey(_error, KeyType.HEADER);
        String noNetworkHeader = mTranslator.get(key, "", FlavoredLocaleUtils.getApplicationLanguage());

        if (!TextUtils.isEmpty(noNetworkHeader)) {
            return noNetworkHeader;
        }

        // no need for the default, it will be a generic error
        String genericHeaderKey = buildGenericErrorKey(_error.getDomain(), KeyType.HEADER);
        return mTranslator.get(genericHeaderKey);
    }

    /**
     * For a domain named X with code e42, this gives ERR_X_E42_HEADER or ERR_X_E42_MESSAGE, and
     * with no code it gives ERR_X_HEADER. Translator lower-cases keys on lookup, so the upper case
     * here does not affect matching.
     */
    private String buildSpecificErrorKey(Error _error, KeyType _keyType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ERR")
                .append("_")
                .append(_error.getDomain().name().toUpperCase());

        String errorCode = _error.getErrorCode();
        if (!TextUtils.isEmpty(errorCode)) {
            stringBuilder.append("_")
                    .append(errorCode.toUpperCase());
        }
        stringBuilder.append("_")
                .append(_keyType == KeyType.HEADER ? "HEADER" : "MESSAGE");
        return stringBuilder.toString();
    }

    /**
     * For a domain named X, this gives ERR_X_GENERIC_HEADER or ERR_X_GENERIC_MESSAGE.
     */
    private String buildGenericErrorKey(ErrorType.Domain _domain, KeyType _keyType) {
        return "ERR" +
                "_" +
                _domain.name().toUpperCase() +
                "_" +
                (_keyType == KeyType.HEADER ? "GENERIC_HEADER" : "GENERIC_MESSAGE");
    }
}
