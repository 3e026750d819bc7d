/*
 * Emits broadcasts read from the content provider for a time range and a set of channels, and
 * emits them again whenever broadcast content changes. On subscribe it publishes a first database
 * snapshot, registers content observers on both broadcast URIs, and then starts TvService with an
 * update intent for the same range and channels. Each later change notification runs onChange,
 * which queries again and publishes. Subclasses supply the query URI, where clause, order and
 * result type, and may override publishPrograms to alter the data before the subscriber sees it.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;
import tv.caldelio.threeready.data.tv.TvService;
import tv.caldelio.threeready.data.tv.projections.BroadcastProjection;

/**
 * Base class for generating observables based on broadcast changes.
 */
public abstract class BroadcastsBetweenObservable<T> extends BaseContentObservableOnSubscribe<T> {
    private static final String TAG = "tv.caldelio.threeready.data.tv.observable.BroadcastsBetweenObservable";

    protected final MwProxy mwProxy = Components.get(MwProxy.class);
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);

    protected final String[] channelIds;
    protected final long from;
    protected final long to;

    public BroadcastsBetweenObservable(Context context, long from, long to, String... channelIds) {
        super(context);
        // Only from > to is rejected; from equal to to is accepted and gives a zero-length range.
        if (from > to) {
            throw new IllegalArgumentException("From (" + from + ") cannot be bigger or equal than to (" + to + ")");
        }
        this.channelIds = channelIds;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void onChange(Uri changeUri, ObservableEmitter<T> subscriber) {
        // The change URI is ignored, so any change to either observed URI runs a full new query of
        // the same range.
        publishPrograms(subscriber, getFromDatabase());
    }

    @Override
    public void subscribe(ObservableEmitter<T> subscriber) throws Exception {
        super.subscribe(subscriber);

        // Publishing the stored rows before requesting an update gives the subscriber data at once
        // instead of waiting for the service.
        publishPrograms(subscriber, getFromDatabase());
        registerObserver(context, TvContract.Broadcast.CONTENT_URI);
        registerObserver(context, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL);
        context.startService(TvService.buildBroadcastUpdateIntent(context, from, to, channelIds));
    }

    abstract T getFromDatabase();

    abstract String getWhereStatement();

    abstract String getOrderStatement();

    abstract Uri getQueryUri();

    protected void publishPrograms(ObservableEmitter<T> subscriber, T programs) {
        subscriber.onNext(programs);
    }

    protected List<Broadcast> getBroadcastsListFromDatabase() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    getQueryUri(),
                    BroadcastProjection.PROJECTION,
                    getWhereStatement(),
                    null,
                    getOrderStatement());
            return BroadcastProjection.fromCursor(cursor);
        } catch (Exception e) {
            // Any failure in the query or in mapping the cursor is logged and turned into an empty
            // ArrayList, so subscribers see no broadcasts rather than an error.
            Log.e(TAG, "PROGRAM range request failed.", e);
            return new ArrayList<>();
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }
}
