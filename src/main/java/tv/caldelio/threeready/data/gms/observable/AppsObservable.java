/*
 * Abstract observable that emits the app list from onLoadApps once on subscribe and again each
 * time a change under the GMS apps URI arrives. subscribe must run the base subscribe before
 * registering the content observer, and it emits the first list right after that. Every emission
 * goes through emitApps, which turns a load failure into onError.
 */
package tv.caldelio.threeready.data.gms.observable;

import android.app.Application;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Emits the app list on subscribe and again whenever the stored apps (their last opened times)
 * change. The list itself comes from onLoadApps.
 */
public abstract class AppsObservable extends BaseContentObservableOnSubscribe<DataSource<AppInfo>> {
    private static final String TAG = "tv.caldelio.threeready.data.gms.observable.AppsObservable";

    public AppsObservable(Application app) {
        super(app);
    }

    /**
     * @return The apps to show.
     */
    public abstract DataSource<AppInfo> onLoadApps();

    @Override
    public void subscribe(ObservableEmitter<DataSource<AppInfo>> emitter) throws Exception {
        super.subscribe(emitter);
        registerObserver(context, GmsContract.Apps.CONTENT_URI);
        emitApps(emitter);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<AppInfo>> emitter) {
        emitApps(emitter);
    }

    private void emitApps(ObservableEmitter<DataSource<AppInfo>> emitter) {
        try {
            emitter.onNext(onLoadApps());
        } catch (Exception e) {
            Log.e(TAG, "Failed to load apps.", e);
            emitter.onError(e);
        }
    }
}
