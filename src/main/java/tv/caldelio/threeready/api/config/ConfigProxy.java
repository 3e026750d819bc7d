package tv.caldelio.threeready.api.config;

import java.io.IOException;
import java.io.InputStream;

import tv.caldelio.lib.di.Component;

/**
 * Interface to handle the backend communication.
 * Implements the methods to load config files.
 *
 */
public interface ConfigProxy extends Component {

    /**
     * Reads the config file from the source location.
     *
     * @return - inputStream object.
     * @throws IOException if the config could not be read.
     */
    InputStream getRemoteConfig() throws IOException;

    /**
     * Returns only a name and, unlike getRemoteConfig, declares no IOException.
     */
    String getEventConfigFileName();

}
