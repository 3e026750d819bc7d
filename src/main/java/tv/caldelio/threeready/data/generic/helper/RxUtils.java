package tv.caldelio.threeready.data.generic.helper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Helper class for RxJava functionality.
 *
 */
public class RxUtils {
    static final String TAG = LogTag.makeTag(RxUtils.class);

    /**
     * RxJava base configuration.
     */
    public static void initSchedulers() {
        // Create thread pool executor for IO schedulers.
        ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(100, 100, 5,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        ioExecutor.allowCoreThreadTimeOut(true);
        Scheduler ioScheduler = Schedulers.from(ioExecutor);
        // Because the queue is unbounded, core and max are equal so up to 100 threads start
        // before tasks wait in the queue. Idle threads time out after 5 seconds.
        Log.v(TAG, "Initialised IO RxScheduler with threads core[100] max[100]");

        // Set custom handlers for all IO scheduling
        RxJavaPlugins.setInitIoSchedulerHandler(callable -> ioScheduler);
        // The init handler only takes effect if this runs before Schedulers is first loaded. The
        // second handler replaces io() on every later call.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> ioScheduler);
    }

    /**
     * Disposes the given subscriptions. And catches any exception thrown during the process.
     *
     * @param subscriptions Collection of subscriptions to dispose silently.
     */
    public static void disposeSilently(Collection<Disposable> subscriptions) {
        // A null collection throws. Null elements are skipped by the single-item overload.
        for (Disposable disposable : subscriptions) {
            disposeSilently(disposable);
        }
    }

    /**
     * Disposes the given subscriptions. And catches any exception thrown during the process.
     *
     * @param subscriptions Subscriptions to dispose silently.
     */
    public static void disposeSilently(Disposable ... subscriptions) {
        // Null entries are skipped. One failing dispose does not stop the rest.
        for (Disposable disposable : subscriptions) {
            disposeSilently(disposable);
        }
    }

    /**
     * Disposes the given subscription. And catches any exception thrown during the process.
     *
     * @param disposable Subscription to dispose.
     */
    public static void disposeSilently(Disposable disposable) {
        // Null and already disposed subscriptions are skipped. Exceptions from dispose are
        // swallowed.
        if (disposable != null && !disposable.isDisposed()) {
            try {
                disposable.dispose();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Helper method for computation observer thread and UI thread subscriber/subscribe.
     * @return Transformation to execute the observer/subscribe on the appropriate threads.
     */
    public static <T> ObservableTransformer<T, T> applyComputationSchedulers() {
        // Upstream work runs on the computation pool, and results are delivered on the Android
        // main thread.
        return observable -> observable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Return true if the given observable emitter is disposed or null.
     *
     * @param emitter to check it's disposed state.
     */
    public static boolean isDisposed(ObservableEmitter<?> emitter) {
        // Null counts as disposed, so callers can stop emitting without a separate null check.
        return emitter == null || emitter.isDisposed();
    }
}
