/*
 * Loads one page of VOD items for a module's data source when subscribed through
 * Observable.create, emitting a single DataSource and then completing.
 */
package tv.caldelio.threeready.data.claro.vod;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodProxy;

class VodItemsObservable implements ObservableOnSubscribe<DataSource<BaseContentItem>> {

    /**
     * Resolved when each instance is created rather than at subscription, so the proxy must
     * already be registered by then.
     */
    VodProxy vodProxy = Components.get(VodProxy.class);

    private final ModuleConfig mModuleConfig;
    private final int mStart;
    private final int mCount;
    private final boolean collapseEpisodes;

    public VodItemsObservable(ModuleConfig moduleConfig, int start, int count, boolean collapseEpisodes) {
        this.mModuleConfig = moduleConfig;
        this.mStart = start;
        this.mCount = count;
        this.collapseEpisodes = collapseEpisodes;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        // A null emitter returns without calling the proxy.
        if (emitter == null) {
            return;
        }

        // This call blocks. If it throws, the exception leaves subscribe and Observable.create
        // delivers it as onError, so onNext and onComplete are skipped.
        List<BaseContentItem> contentItems = vodProxy.categoryContent(mModuleConfig.getDataSource(), mStart, mCount, collapseEpisodes);

        emitter.onNext(new DataSource<>(contentItems));
        emitter.onComplete();
    }
}
