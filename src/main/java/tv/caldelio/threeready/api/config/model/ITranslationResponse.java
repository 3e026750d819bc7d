package tv.caldelio.threeready.api.config.model;

import java.util.Map;

/**
 * Contract which describes the behaviour od a translation response object.
 */
public interface ITranslationResponse {
    /**
     * Implementations supply their translations as a string-to-string map.
     */
    Map<String,String> getTranslations();
}
