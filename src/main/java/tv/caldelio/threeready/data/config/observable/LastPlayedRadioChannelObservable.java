/*
 * Supplies BaseLastPlayedChannelObservable with the lastPlayedRadioChannel setting and restricts
 * validation to the RADIO channel type.
 */
package tv.caldelio.threeready.data.config.observable;

import android.content.Context;

import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Observable for returning last played radio channel
 */
public class LastPlayedRadioChannelObservable extends BaseLastPlayedChannelObservable {
    public LastPlayedRadioChannelObservable(Context context) {
        super(context);
    }

    @Override
    ChannelType[] getChannelType() {
        // RADIO is the only type, which keeps the radio setting apart from the TV and APP setting.
        return new ChannelType[]{ChannelType.RADIO};
    }

    @Override
    Settings getLastPlayedChannel() {
        return Settings.lastPlayedRadioChannel;
    }
}
