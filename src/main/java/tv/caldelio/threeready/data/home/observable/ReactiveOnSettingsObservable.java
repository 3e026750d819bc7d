/*
 * Publishes a fixed list of items, or an empty list, depending on whether the promotionsEnabled
 * setting is on. The current state is emitted at subscription, again on every value of the
 * setting's own observable, and on each content change passed to onChange. unregisterObserver
 * drops the setting subscription.
 */
package tv.caldelio.threeready.data.home.observable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public class ReactiveOnSettingsObservable extends BaseContentObservableOnSubscribe<DataSource> {
    /**
     * Emitted as given; its size becomes the DataSource count.
     */
    private List items;
    /**
     * Current subscription to the setting observable, replaced on every emitData call.
     */
    private Disposable disposable;

    @SuppressLint("CheckResult")
    public ReactiveOnSettingsObservable(Context context, List items) {
        super(context);
        this.items = items;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource> emitter) {
        emitData(emitter);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource> emitter) throws Exception {
        super.subscribe(emitter);

        emitData(emitter);
    }

    private void emitData(ObservableEmitter<DataSource> emitter) {
        if (items != null && items.size() > 0) {
            // Disposing first keeps at most one setting subscription alive, since emitData runs
            // again on every change.
            RxUtils.disposeSilently(disposable);
            disposable = getSetting().getObservable().subscribe(value -> {
                if (getSetting().get(context,true)) {
                    emitter.onNext(new DataSource<>(items.size(), this.items));
                } else {
                    emitter.onNext(new DataSource<>(0, new ArrayList<>()));
                }
            });
            // Emits the current state of the setting; later values come from the setting
            // observable.
            if (getSetting().get(context,true)) {
                emitter.onNext(new DataSource<>(items.size(), this.items));
            } else {
                emitter.onNext(new DataSource<>(0, new ArrayList<>()));
            }
        } else {
            // With a null or empty list no setting subscription is made, so later setting changes
            // emit nothing.
            emitter.onNext(new DataSource<>(0, new ArrayList<>()));
        }
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        RxUtils.disposeSilently(disposable);
    }

    private Settings getSetting() {
        return Settings.promotionsEnabled;
    }
}
