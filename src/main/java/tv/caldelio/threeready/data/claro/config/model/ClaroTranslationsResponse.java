package tv.caldelio.threeready.data.claro.config.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.ITranslationResponse;
import tv.caldelio.threeready.api.config.model.system.Translation;

/**
 * Claro specific translation response type.
 * The keys are lowercase.
 */
public class ClaroTranslationsResponse extends ArrayList<Translation> implements ITranslationResponse {

    private final Map<String, String> translationMap = new HashMap<>();

    public ClaroTranslationsResponse() {}

    /**
     * @return Mapping of the translation keys and the values.
     */
    @Override
    public Map<String, String> getTranslations() {
        // Built once, on the first call, from the list entries. Entries added later are never
        // picked up. Terms that are equal after lowercasing collide, and the later entry wins.
        if(translationMap.isEmpty()) {
            for(Translation translation : this) {
                translationMap.put(translation.getTerm().toLowerCase(), translation.getDefinition());
            }
        }

        return translationMap;
    }
}
