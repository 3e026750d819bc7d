/*
 * Supplies BaseLastPlayedChannelObservable with the lastPlayedChannel setting and restricts
 * validation to TV and APP channel types.
 */
package tv.caldelio.threeready.data.config.observable;

import android.content.Context;

import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Observable for returning last played live TV or APP channel
 */
public class LastPlayedChannelObservable extends BaseLastPlayedChannelObservable {
    public LastPlayedChannelObservable(Context context) {
        super(context);
    }

    @Override
    Settings getLastPlayedChannel() {
        return Settings.lastPlayedChannel;
    }

    @Override
    ChannelType[] getChannelType() {
        // A new array is built on every call, so callers cannot change the types used later.
        return new ChannelType[]{ChannelType.TV, ChannelType.APP};
    }
}
