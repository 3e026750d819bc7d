/*
 * Turns a call to an Android service into an RxJava Single or Completable. Each subscribe builds
 * the subclass's intent, attaches a result receiver that runs on one background handler thread
 * shared by all instances, and starts the service. The service's result code then decides the
 * outcome: code 0 emits the result Bundle, and any other code emits an error. On the Completable
 * path, success becomes completion and the Bundle is dropped.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.helper.LogTag;

public abstract class ResultServiceSource implements SingleOnSubscribe<Bundle>, CompletableOnSubscribe {

    /**
     * Starts null and is set once by the first subscribe; every subclass and instance then reuses
     * the same handler thread.
     */
    private static final AtomicReference<Handler> SHARED_HANDLER = new AtomicReference<>(null);

    protected final Context context;

    public ResultServiceSource(Context context) {
        LogTag.makeTag(getClass());
        this.context = context;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        subscribe(new CompletableEmitterAdapter<>(emitter));
    }

    @Override
    public void subscribe(SingleEmitter<Bundle> emitter) throws Exception {
        // A subscriber disposed before this point starts no service at all.
        if (emitter.isDisposed()) {
            return;
        }

        Handler threadHandler = getThreadHandler();
        ResultReceiver receiver = new Callback(threadHandler, emitter);
        Intent intent = buildIntent();
        // The service must send its result through this receiver, or the emitter never fires.
        intent.putExtra("android.intent.extra.RESULT_RECEIVER", receiver);
        context.startService(intent);
    }

    /**
     * When two threads race here, both create a thread, but compareAndSet lets only one handler be
     * stored. The loser quits its own looper and returns the stored handler, so only one thread
     * stays alive.
     */
    private static Handler getThreadHandler() {
        Handler result = SHARED_HANDLER.get();
        if (result != null) {
            return result;
        } else {
            HandlerThread thread = new HandlerThread(":ResultService");
            thread.start();
            result = new Handler(thread.getLooper());
            if (!SHARED_HANDLER.compareAndSet(null, result)) {
                result.getLooper().quit();
                result = SHARED_HANDLER.get();
            }
            return result;
        }
    }

    protected abstract Intent buildIntent();

    /**
     * Lets the Completable path reuse the Single logic; onSuccess ignores its value and only
     * signals completion.
     */
    private static final class CompletableEmitterAdapter<T> implements SingleEmitter<T> {
        private final CompletableEmitter actual;

        public CompletableEmitterAdapter(CompletableEmitter actual) {
            this.actual = actual;
        }

        @Override
        public boolean isDisposed() {
            return actual.isDisposed();
        }

        @Override
        public void onError(Throwable error) {
            actual.onError(error);
        }

        @Override
        public void onSuccess(T value) {
            actual.onComplete();
        }

        @Override
        public void setDisposable(Disposable d) {
            actual.setDisposable(d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            actual.setCancellable(c);
        }

        @Override
        public boolean tryOnError(Throwable t) {
            return actual.tryOnError(t);
        }
    }

    private static final class Callback extends ResultReceiver {
        private final SingleEmitter<Bundle> emitter;

        public Callback(Handler handler, SingleEmitter<Bundle> emitter) {
            super(handler);
            this.emitter = emitter;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Results that arrive after disposal are dropped instead of emitted.
            if (emitter.isDisposed()) {
                return;
            }

            // Result code 0 signals success.
            if (resultCode == 0) {
                emitter.onSuccess(resultData);
            } else {
                try {
                    // The catch below also covers a null resultData and an extra that is not an
                    // Exception, since both throw here; either way the emitter gets an error.
                    Exception exception = (Exception) resultData.getSerializable("extra.EXCEPTION");
                    if (exception == null) {
                        exception = new Exception();
                    }
                    emitter.onError(exception);
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
            }
        }
    }
}
