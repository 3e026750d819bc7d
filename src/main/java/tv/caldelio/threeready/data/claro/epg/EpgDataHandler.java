/*
 * Fetches the TV guide channel list once, at construction, and republishes it through a
 * BehaviorSubject that keeps the latest list or the error. TvHandler comes from the Components
 * registry, is queried on an io thread, and its results arrive on the Android main thread.
 */
package tv.caldelio.threeready.data.claro.epg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;

public class EpgDataHandler implements Component {
    private final CompositeDisposable appDisposable = new CompositeDisposable();

    /**
     * Replays the most recent channel list to each new subscriber.
     */
    private final BehaviorSubject<List<TvChannel>> channelsSubject = BehaviorSubject.create();

    private final TvHandler tvHandler;

    public EpgDataHandler() {
        tvHandler = Components.get(TvHandler.class);

        // Disposing appDisposable cancels this request.
        appDisposable.add(tvHandler.getTvGuideChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelsSubject::onNext, channelsSubject::onError));
    }
}
