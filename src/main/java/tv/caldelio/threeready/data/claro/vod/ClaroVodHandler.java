/*
 * Adapts the VOD proxy's blocking calls into RxJava sources. Most methods wrap either a proxy call
 * or a data-layer ObservableOnSubscribe in Observable.create, so the work starts only on
 * subscription. Apart from getVodMovie, which moves to the io scheduler, these sources run on the
 * subscriber's thread. A purchase first goes to the backend. Only after that succeeds does it
 * start the VOD service to refresh purchased titles, notify content observers of the bought item
 * and broadcast a subscription change.
 */
package tv.caldelio.threeready.data.claro.vod;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.util.CollectionUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.claro.home.observable.HighlightsObservable;
import tv.caldelio.threeready.data.generic.observable.ContentRightsObservable;
import tv.caldelio.threeready.data.vod.VodService;
import tv.caldelio.threeready.data.vod.observable.LastPlayedVodEpisodeBookmarkObservable;
import tv.caldelio.threeready.data.vod.observable.PurchasedTitleObservable;
import tv.caldelio.threeready.data.vod.observable.VodBookmarkObservable;
import tv.caldelio.threeready.data.vod.observable.VodObservable;

public class ClaroVodHandler implements VodHandler, Component {
    static final String TAG = LogTag.makeTag(ClaroVodHandler.class);

    private final Application app;
    /**
     * Looked up once when the handler is built, so a VodProxy must already be registered with
     * Components by then.
     */
    private final VodProxy vodProxy = Components.get(VodProxy.class);

    public ClaroVodHandler(Application app) {
        this.app = app;
    }

    @Override
    public Observable<VodItem> getVodMovie(String vodId) {
        // This is the only source here that is moved onto the io scheduler; the others run
        // wherever they are subscribed.
        return Observable.create(new VodObservable(app, vodId))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Cast>> getVodPersonsById(String vodId) {
        // A proxy exception thrown inside the lambda reaches the subscriber as onError through
        // Observable.create.
        return Observable.create(emitter -> emitter.onNext(vodProxy.getVodPersonsById(vodId)));
    }

    @Override
    public Single<CompleteSeries> getVodSeries(String vodId) {
        // A null or empty id is turned into an error before any network call. Every failure is
        // logged with the id and passed to onError.
        return Single.create(emitter -> {
            try {
                if (TextUtils.isEmpty(vodId)) {
                    throw new Exception("vodSeriesId must be valid");
                }

                emitter.onSuccess(vodProxy.getVodSeries(vodId));

            } catch (Exception e) {
                Log.w(TAG, "Could not get series[" + vodId + "]", e);
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable purchaseVod(VodItem vod, String productId) {
        // Steps run in order on subscription. If the backend purchase throws, the refresh, the
        // notification and the broadcast are all skipped and the Completable ends with that error.
        return Completable.fromAction(() -> {
            vodProxy.purchaseVod(productId);

            // Started only after the backend has accepted the purchase, so the refresh of
            // purchased titles can include the new title.
            app.startService(VodService.buildUpdatePurchaseIntent(app));

            notifyVodProductPurchase(vod);
            notifySubscriptionPurchase();
        });
    }

    /**
     * Notify content observers on VOD or Series uris after a product has been purchased.
     *
     * @param item VodItem which gets purchased.
     */
    private void notifyVodProductPurchase(VodItem item) {
        // A null item skips only the content notification; purchaseVod still sends the
        // subscription broadcast afterwards.
        if (item == null) {
            return; // Not found.
        }

        Uri notifyUri;
        // An episode notifies the URI of its series, so observers of the series reload. Any other
        // item notifies its own VOD URI.
        if (item.isEpisode()) {
            notifyUri = VodContract.buildUriForVodSeries(item.getSeriesId());
        } else {
            notifyUri = VodContract.buildUriForVod(item.getId());
        }

        Log.v(TAG, "Notify change on " + notifyUri);
        app.getContentResolver().notifyChange(notifyUri, null);
    }

    /**
     * Notify other apps and modules for subscription packages change.
     */
    private void notifySubscriptionPurchase() {
        // The broadcast carries no extras, so receivers learn only that subscriptions changed and
        // must reload what they need.
        Intent intent = new Intent("intent.action.INTENT_SUBSCRIPTION_CHANGE");
        app.sendBroadcast(intent);
    }

    @Override
    public Observable<List<? extends VodVariant>> getEntitlement(String id) {
        return Observable.create(new ContentRightsObservable(app, id));
    }

    @Override
    public Observable<Bookmark<ContentItem>> getBookmarkForVod(ContentItem item) {
        return Observable.create(new VodBookmarkObservable(app, item));
    }

    @Override
    public Observable<Bookmark<VodItem>> getLastPlayedVodEpisodeBookmark(Series<VodItem> series) {
        return Observable.create(new LastPlayedVodEpisodeBookmarkObservable(app, series));
    }

    @Override
    public Observable<DataSource<? extends ContentItem>> getPurchasedTitleItems(int start, int count) {
        return Observable.create(new PurchasedTitleObservable(app, start, count));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getVodItems(ModuleConfig config, int start, int count, boolean collapseEpisodes) {
        // VodItemsObservable hands the module's data source, paging and collapse flag to the
        // proxy's categoryContent.
        return Observable.create(new VodItemsObservable(config, start, count, collapseEpisodes));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getContentByIds(ModuleConfig mModuleConfig, int start, int count) {
        return Observable.create(e -> {
            // Emits exactly one page and then completes. A proxy exception surfaces as onError
            // instead.
            List<BaseContentItem> items = vodProxy.contentByIds(mModuleConfig.getDataSource(), start, count);
            e.onNext(new DataSource<>(items));
            e.onComplete();
        });
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getBinge(ModuleDataSource dataSource, int start, int count) {
        return Observable.create(e -> {
            // Same single-emission pattern as getContentByIds, but it uses the binge query of the
            // proxy.
            List<BaseContentItem> items = vodProxy.getBinge(dataSource, start, count);
            e.onNext(new DataSource<>(items));
            e.onComplete();
        });
    }

    @Override
    public Observable<Pair<List<VodItem>, List<? extends VodVariant>>> getBingeForEpisode(String vodId, String seriesId) {
        // Fetches the binge candidates for an episode and shapes them into a Pair of items and
        // playback variants.
        return Observable.<List<VodItem>>create(e -> {
            e.onNext(vodProxy.getBinge(vodId, seriesId));
            e.onComplete();
        }).flatMap(items -> {
                    // No items gives an empty stream, so the subscriber sees completion without
                    // any Pair.
                    if (CollectionUtils.isEmpty(items)) {
                        return Observable.empty();
                    } else if (items.size() == 1 && items.get(0).isEpisode()) {
                        // A single episode is paired with the variants from getEntitlement, so it
                        // can be offered for playback directly.
                        return getEntitlement(items.get(0).getId()).map(variants -> new Pair<>(items, variants));
                    } else {
                        // Otherwise at most the first three items are kept, no variants are
                        // fetched and the second element is null. For example, five results yield
                        // a Pair of the first three and null.
                        return Observable.just(new Pair<>(items.stream().limit(3).collect(Collectors.toList()), null));
                    }
                }
        );
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getHighlightsContent(String pageName, Integer limit) {
        return Observable.create(new HighlightsObservable(pageName, limit));
    }

}
