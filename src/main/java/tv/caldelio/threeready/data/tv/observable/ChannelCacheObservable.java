/*
 * Supplies subscribers with a map from channel id to TvChannel, built from the channel table. On
 * subscribe it registers a content observer on the channel URI and then emits the current map.
 * Every change notification queries again and emits a fresh, complete map.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.Map;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;
import tv.caldelio.threeready.data.tv.projections.ChannelProjection;

/**
 * Provides an observable which monitors channel changes and returns channel id to channel
 * map when it's changed.
 */
public class ChannelCacheObservable extends BaseContentObservableOnSubscribe<Map<String, TvChannel>> {
    private static final String TAG = "tv.caldelio.threeready.data.tv.observable.ChannelCacheObservable";

    public ChannelCacheObservable(Context context) {
        super(context);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<Map<String, TvChannel>> subscriber) {
        subscriber.onNext(queryChannels());

        Log.d(TAG, "onChange() new channel map emitted.");
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, TvChannel>> subscriber) throws Exception {
        super.subscribe(subscriber);

        // Registering before the first query means a change that lands between the two steps still
        // triggers another emission.
        registerObserver(context, TvContract.Channel.CONTENT_URI);
        subscriber.onNext(queryChannels());

        Log.d(TAG, "subscribe() channel map emitted.");
    }

    private Map<String, TvChannel> queryChannels() {
        // Reads from the raw channel URI while observing the plain content URI; try-with-resources
        // closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(TvContract.Channel.RAW_CONTENT_URI, ChannelProjection.PROJECTION, null, null, null)) {
            return ChannelProjection.fromCursorMap(cursor);
        } catch (Exception exception) {
            // A failure yields an empty map, so subscribers receive an empty cache instead of an
            // error.
            Log.e(TAG, "Could not load channels.", exception);
            return Collections.emptyMap();
        }
    }
}
