/*
 * Exposes TV operations to callers as RxJava types by wrapping the blocking tvProxy network calls
 * and the tvCacheProxy database reads, both inherited from BaseTvHandler. Details and entitlement
 * lookups go to the network proxy, channel lookups go to the memory cache, and the next replay
 * event combines a network detail lookup with a cached-broadcast lookup. It is also registered as
 * a DI Component.
 */
package tv.caldelio.threeready.data.claro.tv;

import android.app.Application;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelContentRights;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.epg.observable.EpgBroadcastObservable;
import tv.caldelio.threeready.data.tv.BaseTvHandler;

public class ClaroTvHandler extends BaseTvHandler implements Component {

    /**
     * Resolved from Components when the handler is constructed.
     */
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    public ClaroTvHandler(Application app) {
        super(app);
    }

    @Override
    public TvChannel getChannelFromMemoryCache(String channelId) {
        return tvCacheProxy.getChannelFromMemoryCache(channelId);
    }

    @Override
    public Observable<CompleteBroadcast> getBroadcastDetails(String broadcastId) {
        // fromCallable defers the blocking call until subscription and runs it on the I/O
        // scheduler. An IOException reaches onError.
        return Observable.fromCallable(() -> tvProxy.getBroadcastDetails(broadcastId)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Cast>> getBroadcastPersonsById(String broadcastId) {
        // Sets no scheduler, so the blocking call runs on whatever thread the subscriber uses. An
        // exception thrown inside create is delivered to onError.
        return Observable.create(emitter -> {
            emitter.onNext(tvProxy.getBroadcastPersonsById(broadcastId));
            emitter.onComplete();
        });
    }

    @Override
    public Single<Boolean> getChannelContentRights(String channelId) {
        // In case of any exception it will emit it to the onError callback,
        // as well as when the rights are denied with an error.
        return Single.create(emitter ->  {
            try {
                ChannelContentRights rights = tvProxy.getContentRightsForChannel(channelId);
                // A plain denial without an error succeeds with false. Only a denial that carries
                // an error fails the Single.
                if (!rights.canWatch() && rights.getError() != null) {
                    emitter.onError(new Exception("Failed to get content rights for channel [" + channelId +
                            "], with error: " + rights.getError()));
                } else {
                    emitter.onSuccess(rights.canWatch());
                }
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * The broadcast that follows the given one on its channel, or null if the guide has none.
     */
    @Override
    public Broadcast getNextReplayEvent(String id) throws IOException {
        // Blocking network call, so it must run off the main thread.
        CompleteBroadcast current = tvProxy.getBroadcastDetails(id);
        // Looks up the cached broadcast on the same channel at the moment the current one ends.
        return tvCacheProxy.getBroadcast(current.getChannelId(), current.getEnd());
    }

    @Override
    public ObservableOnSubscribe<List<Broadcast>> getEpgGridBroadcasts(TvChannel channel, List<Broadcast> onNow, long gridStartTime, long gridEndTime) {
        // Builds a new EpgBroadcastObservable for each call, taking the grid window and the
        // broadcasts currently on air.
        return new EpgBroadcastObservable(app, channel, onNow, gridStartTime, gridEndTime);
    }
}
