package tv.caldelio.threeready.api.generic;

import android.app.Activity;

import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;

/**
 * Initialize all system components with the specified configuration.
 *
 */
public interface ComponentsInitializer {

    /**
     * Initialize the components.
     */
    void initializeComponents();

    /**
     * Init all the components which dependent on config.
     * @param appConfig The application configuration.
     */
    void initConfigDependentComponents(Config appConfig);

    /**
     * Initialize all system font configurations.
     */
    void initFontConfigs(FontConfig[] configs);

    /**
     * Init the applications main navigator.
     */
    void initNavigator(Activity context);

    /**
     * Re-Initialize all components that are dependent on playback data
     */
    void reinitPlaybackComponents();

}
