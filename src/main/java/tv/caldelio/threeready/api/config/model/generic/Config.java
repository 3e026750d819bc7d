/*
 * Top-level app config parsed by Gson, grouping API, layout, content, app and feature settings
 * with hints and languages. Its Builder starts empty or from an existing config by copying field
 * references, so the result shares each sub-object with the source. addPinCardToPinnableModules
 * walks every page's modules and adds a PinItem in place to each module that qualifies, sizing it
 * from the first styled item in editorial modules. build returns the single instance the builder
 * holds.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;

/**
 * Contract which describes mainly the app config
 */

public class Config implements Serializable, Component {
    @SerializedName("api_config")
    private ApiConfig apiConfig;

    @SerializedName("layout_config")
    private LayoutConfig layoutConfig;

    @SerializedName("content_config")
    private ContentConfig contentConfig;

    @SerializedName("app_config")
    private AppConfig appConfig;

    @SerializedName("feature_control")
    private FeatureControl featureControl;

    @SerializedName("hints")
    private List<Hint> hints;

    @SerializedName("internet_check_hints")
    private List<Hint> internetCheckHints;

    @SerializedName("languages")
    HashMap<String, Object> translationLanguages;

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public ContentConfig getContentConfig() {
        return contentConfig;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public FeatureControl getFeatureControl() {
        return featureControl;
    }

    public List<Hint> getHints() {
        return hints;
    }

    public List<Hint> getInternetCheckHints() {
        // Unlike getHints, which returns null when hints is absent, a missing internet_check_hints
        // gives an empty list.
        return internetCheckHints == null ? Collections.emptyList(): internetCheckHints;
    }

    public HashMap<String, Object> getTranslationLanguages() {
        return translationLanguages;
    }

    public static class Builder {
        Config config = new Config();

        public Builder() {
        }

        /**
         * Copies references only, so changes made through this builder to nested objects such as
         * module item lists also reach oldConfig unless setContentConfig replaces the content
         * config first.
         */
        public Builder(Config oldConfig) {
            this();

            config.apiConfig = oldConfig.apiConfig;
            config.appConfig = oldConfig.appConfig;
            config.contentConfig = oldConfig.contentConfig;
            config.featureControl = oldConfig.featureControl;
            config.hints = oldConfig.hints;
            config.internetCheckHints = oldConfig.internetCheckHints;
            config.layoutConfig = oldConfig.layoutConfig;
            config.translationLanguages = oldConfig.translationLanguages;
        }

        public Builder setContentConfig(ContentConfig contentConfig) {
            config.contentConfig = contentConfig;
            return this;
        }

        public Builder addPinCardToPinnableModules() {
            // Requires a content config, set by setContentConfig or copied from an old config;
            // with none, getContentConfig returns null and this throws NullPointerException.
            config.getContentConfig().getPageConfigs().forEach(pageConfig ->
                    pageConfig.getModules().forEach(this::addPinnableCard));

            return this;
        }

        private void addPinnableCard(ModuleConfig moduleConfig) {
            // The PinItem check means repeated calls add at most one pin card per module. Modules
            // without an id, collections, galleries and the excluded types never get one.
            if (moduleConfig.isPinnable()
                    && !TextUtils.isEmpty(moduleConfig.getModuleId())
                    && moduleConfig.getVariety() != ModuleVariety.COLLECTION
                    && moduleConfig.getVariety() != ModuleVariety.GALLERY
                    && moduleConfig.getType() != ModuleType.SYSTEM_NOTIFICATIONS
                    && moduleConfig.getType() != ModuleType.CONTENT_WORLD
                    // Already has pin card.
                    && moduleConfig.getType() != ModuleType.PINNED_STRIPE
                    && (moduleConfig.getItems() == null || moduleConfig.getItems()
                    .stream().noneMatch(moduleItem -> moduleItem instanceof PinItem))) {

                PinItem pinItem = new PinItem(moduleConfig.getModuleId());

                // Only editorial modules with items get a computed size; all others keep PinItem's
                // own defaults.
                if (moduleConfig.getType() == ModuleType.EDITORIAL && moduleConfig.getItems() != null) {
                    setPinItemSize(moduleConfig, pinItem);
                }

                moduleConfig.addItem(pinItem);
            }
        }

        /**
         * Picks the styled item with the lowest position, with null positions sorted last:
         * positions 3, null and 1 pick 1. Width goes through PinItem.getPinItemWidth while height
         * is copied as is; with no styled item the pin item is left unchanged.
         */
        private void setPinItemSize(ModuleConfig moduleConfig, PinItem pinItem) {
            moduleConfig.getItems()
                    .stream()
                    .filter(moduleItem -> moduleItem.getStyle() != null)
                    .min((item, item2) -> {
                        if (item.getPosition() == null) {
                            return 1;
                        } else if (item2.getPosition() == null) {
                            return -1;
                        }

                        return item.getPosition().compareTo(item2.getPosition());
                    })
                    .ifPresent(firstItem -> {
                        pinItem.width = PinItem.getPinItemWidth(firstItem.getStyle() != null
                                ? firstItem.getStyle().getWidth() : 0);
                        pinItem.height = firstItem.getStyle().getHeight();
                    });
        }

        public Config build() {
            return config;
        }
    }
}
