package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.config.helper.FileUtils;

public abstract class BaseCursorObservable<T> extends BaseContentObservableOnSubscribe<T> {
    protected Cursor cursor;

    public BaseCursorObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        // super.subscribe runs first so emitter is set before registerObserver checks it.
        super.subscribe(emitter);
        subscribeAction(emitter);
    }

    /**
     * Handle subscribe event
     *
     * @param emitter Observer to emit data
     */
    private void subscribeAction(ObservableEmitter<T> emitter) {
        // Registers for observable changes
        registerObservable();

        // Resolves retrieved data
        resolveData(emitter);
    }

    /**
     * Registers cursor for observable changes.
     */
    private void registerObservable() {
        // Closes any previous cursor before it is replaced.
        FileUtils.closeSafe(cursor);
        try {
            // load data
            cursor = query();

            // Trigger lazy loading
            if (cursor != null) {
                cursor.getCount();
                // Registering observable for changes
                registerObserver(context, getUri());
            }
        } catch (Exception e) {
            // The cursor is closed on failure and the error is rethrown so the subscriber receives it.
            FileUtils.closeSafe(cursor);
            throw new RuntimeException(e);
        }
    }

    private Cursor query() {
        return context.getContentResolver().query(getUri(), getProjection(), null, null, null, new CancellationSignal());
    }

    /**
     * Handles content change event on observed item.
     *
     * @param emitter Observer to emit data
     */
    @Override
    protected void onChange(Uri uri, ObservableEmitter<T> emitter) {
        // Re-queries the cursor, then re-resolves through resolveData.
        FileUtils.closeSafe(cursor);
        try {
            cursor = query();
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }
        resolveData(emitter);
    }

    /**
     * Resolve retrieved cursor and send data to observer as a model object.
     *
     * @param emitter The emitter to send data to
     */
    protected abstract void resolveData(ObservableEmitter<T> emitter);

    /**
     * Get cursor column projection.
     *
     * @return String array of columns
     */
    protected abstract String[] getProjection();

    /**
     * Get uri of the observable item/data..
     *
     * @return Uri to track
     */
    protected abstract Uri getUri();

    /**
     * Both unregister variants close the cursor, so disposal releases it.
     */
    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        FileUtils.closeSafe(cursor);
    }

    @Override
    protected void unregisterObserver(Context context) {
        super.unregisterObserver(context);
        FileUtils.closeSafe(cursor);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        FileUtils.closeSafe(cursor);
    }
}
