/*
 * Same favourite and all-channel pair as the current-lineup observable, but queried from the full
 * channel content URI instead.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import tv.caldelio.threeready.api.tv.TvContract;

public class TvEpgChannelsObservable extends TvEpgCurrentLineupChannelsObservable {

    public TvEpgChannelsObservable(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return TvContract.Channel.CONTENT_URI;
    }
}
