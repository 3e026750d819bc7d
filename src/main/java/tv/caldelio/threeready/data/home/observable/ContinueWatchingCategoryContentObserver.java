/*
 * Continue watching category observable that reloads its list whenever an ACTION_BOOKMARK_CHANGED
 * broadcast arrives, on top of the content observation done by the parent. subscribe runs the
 * parent subscription first and then registers the bookmark receiver, and unregisterObserver
 * removes that receiver again.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;

/**
 * Category content of a continue watching module. The category is loaded again whenever a
 * bookmark changes, since that changes what the user continues watching.
 */
public class ContinueWatchingCategoryContentObserver extends CategoryContentObservable {

    private final BroadcastReceiver bookmarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Copied into a local so the io task keeps the emitter seen when the broadcast
            // arrived, even if the field changes later.
            ObservableEmitter<DataSource<BaseContentItem>> current = emitter;
            if (current != null && !current.isDisposed()) {
                // The reload is scheduled on an io thread instead of running inside onReceive.
                Schedulers.io().scheduleDirect(() -> loadItemList(current));
            }
        }
    };

    public ContinueWatchingCategoryContentObserver(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context, moduleConfig, start, count);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        super.subscribe(emitter);
        context.registerReceiver(bookmarkReceiver, new IntentFilter("intent.action.ACTION_BOOKMARK_CHANGED"));
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        // The receiver may already be gone, for example when unregisterObserver runs more than
        // once; the IllegalArgumentException thrown in that case is ignored.
        try {
            context.unregisterReceiver(bookmarkReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
    }
}
