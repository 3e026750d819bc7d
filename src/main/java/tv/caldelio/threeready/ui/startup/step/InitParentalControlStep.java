package tv.caldelio.threeready.ui.startup.step;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;

/**
 * Startup step which initializes the parental control from the account of the user.
 * Guests have no account, so the step is skipped for them.
 */
public class InitParentalControlStep implements Step {
    private static final String TAG = LogTag.makeTag(InitParentalControlStep.class);

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        if (accountHandler.isGuest()) {
            Log.d(TAG, "guest mode will ignore this step.");
            callback.onFinished();
            return;
        }

        RxUtils.disposeSilently(disposable);
        // The user info source emits once or fails, and never completes, so the first item is
        // taken and a missing one ends with a timeout.
        disposable = accountHandler.getUserInfo()
                .firstOrError()
                .timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    parentalControlManager.initialize(userInfo.getParentalControl());
                    callback.onFinished();
                }, e -> {
                    Log.e(TAG, "Failed to initialize the parental control.", e);
                    callback.onFinished();
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
