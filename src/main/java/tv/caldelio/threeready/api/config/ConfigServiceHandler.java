/*
 * Declares synchronous refreshes of cached data: a full sync flagged periodic or not, the client
 * config, and translations.
 */
package tv.caldelio.threeready.api.config;

import java.io.IOException;

import tv.caldelio.lib.di.Component;

public interface ConfigServiceHandler extends Component {

    void performSyncCaching(boolean isPeriodic) throws IOException;

    void updateCachedClientConfig() throws IOException;

    void updateCachedTranslations();
}
