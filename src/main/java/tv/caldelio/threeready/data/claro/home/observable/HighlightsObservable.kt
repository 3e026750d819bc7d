/*
 * Emits highlights from VodProxy to a subscriber and then keeps them current. After each fetch it
 * finds the earliest validTo among items implementing Highlights and schedules the same subscribe
 * call on the io scheduler just after that moment. Each run emits a fresh DataSource and may
 * schedule the next, so one subscription yields a chain of refreshes. The pending task is kept in
 * mRescheduleDisposable and cancelled when the emitter is disposed.
 */
package tv.caldelio.threeready.data.claro.home.observable

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.TimeUtils
import tv.caldelio.threeready.api.generic.model.BaseContentItem
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.home.model.Highlights
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.vod.VodProxy
import tv.caldelio.threeready.data.generic.helper.RxUtils

class HighlightsObservable(
    private val filter: String,
    private val size: Int,

    ) : ObservableOnSubscribe<DataSource<BaseContentItem>> {

    private val vodProxy = Components.get(VodProxy::class.java);
    private val TAG = HighlightsObservable::class.java.canonicalName
    private var mRescheduleDisposable: Disposable? = null;
    companion object {
        /**
         * Added after the expiry so the refresh runs just past it rather than exactly on it.
         */
        const val RESCHEDULE_DELAY = 5 //ms
    }

    override fun subscribe(emitter: ObservableEmitter<DataSource<BaseContentItem>>) {
        var draftHighlights :List<BaseContentItem>
        try {
            // A failed fetch, including one in a later scheduled run, ends the stream with onError
            // and schedules nothing more.
            draftHighlights = vodProxy.getHighlightsContent(filter, size);
            emitter.onNext(DataSource(draftHighlights))
        }
        catch (e: Exception){
            emitter.onError(e);
            return;
        }

        /**
         * We check when the earliest highlight will expire and we set a scheduler to refresh it.
         * */
        val earliestValidTo = draftHighlights
            .filterIsInstance<Highlights>()
            .minByOrNull { it.validTo }?.validTo ?: Long.MIN_VALUE
        // Long.MIN_VALUE is the fallback when no emitted item implements Highlights.
        val validTo = TimeUtils.convertEpochToDate(earliestValidTo)
        val currentTime = TimeUtils.convertEpochToDate(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
        // Difference of the two time values, passed to the scheduler as milliseconds. For example,
        // a validTo 60 s ahead gives about 60000 + 5 = 60005 ms.
        val currentDelay = validTo.time - currentTime.time + RESCHEDULE_DELAY
        Log.d(TAG, "Current time: $currentTime")
        Log.d(TAG, "Ongoing asset is valid to: $validTo")
        // A delay of zero or less means the earliest highlight has already expired, so no refresh
        // is scheduled.
        if(currentDelay > 0 && !emitter.isDisposed){
            Log.d(TAG, "Reschedule highlights update after:${TimeUnit.MILLISECONDS.toSeconds(currentDelay)} sec.")
            // Drops the task from a previous run before storing a new one.
            mRescheduleDisposable?.let { disposable -> RxUtils.disposeSilently(disposable) }
            // Re-registered on every run; it reads the field when it is called, so disposing the
            // emitter cancels whichever task is pending at that point.
            emitter.setCancellable { mRescheduleDisposable?.let { disposable -> RxUtils.disposeSilently(disposable) } }
            mRescheduleDisposable = Schedulers.io()
                .scheduleDirect({subscribe(emitter)}, currentDelay, TimeUnit.MILLISECONDS);
        }
    }
}
