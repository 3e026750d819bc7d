/*
 * Decides whether the user must pick a default contract. Without the stored flag the step ends at
 * once; otherwise it loads the contract list on an io thread. An empty list or a load error ends
 * the step, while a non-empty list opens the contract screen, which receives the callback and
 * finishes the step itself. Cancel disposes the list request but does not close a screen already
 * shown.
 */
package tv.caldelio.threeready.ui.startup.step;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which lets the user choose the default contract, when the login asked for it.
 * The contract screen finishes the step.
 */
public class ShowContractScreenStep implements Step {
    private static final String TAG = LogTag.makeTag(ShowContractScreenStep.class);

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        Context context = navigator.getActivity();
        // A missing flag counts as false, so the screen is skipped by default.
        if (!Settings.needsToSelectDefaultContract.get(context, false)) {
            callback.onFinished();
            return;
        }

        // Disposes a request from an earlier run.
        RxUtils.disposeSilently(disposable);
        // The contract list emits once and does not complete, so only the first list is taken.
        disposable = accountHandler.getContractList()
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contracts -> {
                    // With no contracts there is nothing to choose from.
                    if (contracts.isEmpty()) {
                        callback.onFinished();
                    } else {
                        navigator.showContractScreen(callback, contracts);
                    }
                }, e -> {
                    // On failure the user is not asked and startup goes on.
                    Log.e(TAG, "Failed to load the contracts.", e);
                    callback.onFinished();
                });
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
