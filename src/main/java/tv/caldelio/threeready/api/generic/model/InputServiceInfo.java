package tv.caldelio.threeready.api.generic.model;

import android.content.ComponentName;
import android.media.tv.TvContract;

import tv.caldelio.lib.di.Component;

/**
 * Information about the TV input. Currently this one is used to retrieve the input id of the ott input.
 *
 */
public class InputServiceInfo implements Component {

    ComponentName ottInputComponentName;

    public InputServiceInfo(ComponentName ottInputComponentName) {
        this.ottInputComponentName = ottInputComponentName;
    }

    /**
     * @return input id of the OTT input.
     */
    public String getOttInputId() {
        // An empty string, not null, when no OTT component was supplied.
        if (ottInputComponentName == null) {
            return "";
        }
        return TvContract.buildInputId(ottInputComponentName);
    }
}
