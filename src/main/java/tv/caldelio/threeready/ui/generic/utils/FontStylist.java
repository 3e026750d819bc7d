package tv.caldelio.threeready.ui.generic.utils;

import java.util.EnumMap;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;

/**
 * The font configuration of each font type, from the font configs of the startup.
 */
public class FontStylist implements Component {

    private final Map<FontType, FontConfig> mFontConfigs = new EnumMap<>(FontType.class);

    public FontStylist(FontConfig[] fontConfigs) {
        if (fontConfigs != null) {
            for (FontConfig fontConfig : fontConfigs) {
                if (fontConfig != null && fontConfig.getType() != null) {
                    mFontConfigs.put(fontConfig.getType(), fontConfig);
                }
            }
        }
    }

    /**
     * @return the config of the type, or null when none is configured.
     */
    public FontConfig getFontConfig(FontType type) {
        return mFontConfigs.get(type);
    }
}
