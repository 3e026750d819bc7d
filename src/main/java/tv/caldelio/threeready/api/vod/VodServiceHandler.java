package tv.caldelio.threeready.api.vod;

import java.io.IOException;

import tv.caldelio.lib.di.Component;

/**
 * Refreshes the VOD data kept on the device from the server.
 */
public interface VodServiceHandler extends Component {

    /**
     * Update the titles the user purchased.
     */
    void updatePurchasedTitles() throws IOException;
}
