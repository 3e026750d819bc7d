package tv.caldelio.threeready.data.home.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Base observable for the items of a category module. The list is loaded on subscribe; changes
 * under the VOD URI reach onChange, so a subclass can refresh single items of the list.
 *
 * @param <T> Type of the category items.
 */
public abstract class BaseCategoryContentObservable<T> extends BaseContentObservableOnSubscribe<DataSource<T>> {

    protected final ModuleConfig moduleConfig;
    protected final int start;
    protected final int count;

    /**
     * The last loaded page. Null until the first load has finished.
     */
    protected DataSource<T> categoryData;

    public BaseCategoryContentObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context);
        this.moduleConfig = moduleConfig;
        this.start = start;
        this.count = count;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<T>> emitter) throws Exception {
        super.subscribe(emitter);
        registerObserver(context, VodContract.Vod.CONTENT_URI);
        loadItemList(emitter);
    }

    /**
     * Load the items, set categoryData and publish it with onItemListLoaded.
     */
    protected abstract void loadItemList(ObservableEmitter<DataSource<T>> emitter);

    /**
     * Publish the current category data.
     */
    protected void onItemListLoaded(ObservableEmitter<DataSource<T>> emitter) {
        if (categoryData != null) {
            emitter.onNext(categoryData);
        }
    }
}
