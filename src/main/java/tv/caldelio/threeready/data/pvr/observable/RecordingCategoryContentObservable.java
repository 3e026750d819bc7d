package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.data.home.observable.CategoryContentObservable;

/**
 * Category Content Observable for recordings. It is initiated with the referring module.
 * In case of a recording change will load the new category contents.
 */
public class RecordingCategoryContentObservable extends CategoryContentObservable {

    public RecordingCategoryContentObservable(Context context, ModuleConfig config, int rows, int columns) {
        super(context, config, rows, columns);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        super.subscribe(emitter);
        // Registered after the initial load, so every later change under the recordings content
        // URI reloads the category.
        registerObserver(context, PvrContract.Recording.CONTENT_URI);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        super.onChange(uri, emitter);
        // The whole item list is reloaded through the same emitter after the base class has
        // handled the change.
        loadItemList(emitter);
    }
}
