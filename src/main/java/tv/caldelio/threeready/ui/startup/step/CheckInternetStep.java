package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * Startup step which checks the internet connection. Without connection the step does not finish:
 * a forced check reports the lost connection to the startup flow, which shows the no internet
 * alert and restarts the flow once the connection is back.
 */
public class CheckInternetStep implements Step {
    private static final String TAG = LogTag.makeTag(CheckInternetStep.class);

    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        RxUtils.disposeSilently(disposable);
        disposable = Single.fromCallable(internetChecker::checkInternetConnection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(available -> {
                    if (available) {
                        callback.onFinished();
                    } else {
                        Log.d(TAG, "No internet connection.");
                        internetChecker.forceInternetCheck();
                    }
                }, e -> {
                    Log.e(TAG, "Failed to check the internet connection.", e);
                    internetChecker.forceInternetCheck();
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
