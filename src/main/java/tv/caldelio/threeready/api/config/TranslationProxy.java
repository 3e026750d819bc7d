package tv.caldelio.threeready.api.config;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.lib.di.Component;

/**
 * Proxy interface to handle the backend communication.
 * Implements the methods to load all the translations from the backend.
 *
 */
public interface TranslationProxy extends Component {

    /**
     * Loads all the translations from the backend
     *
     * @param objectMap - reference translation object.
     * @return - the translation objects.
     */
    HashMap<String, Map<String, String>> getTranslations(HashMap<String, Object> objectMap);
}
