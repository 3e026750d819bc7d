package tv.caldelio.threeready.ui.generic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Generic base class for our {@link Activity}s. This class stores references to all
 * subscriptions, so that everything can be cancelled when the {@link Activity} is being stopped.
 *
 */

public class BaseActivity extends Activity {

    static final String TAG = LogTag.makeTag(BaseActivity.class);

    /**
     * All subscriptions for this Activity. This list will be cleared in {@link #onStop()} to make
     * sure, that nothing is still subscribed if the Activity is not running anymore.
     */
    protected List<Disposable> mDisposableList = new ArrayList<>();

    /**
     * List of all the activity result subscribers.
     * The onActivityResult and onActivityReenter will be forwarded to the subscribers.
     */
    protected List<ActivityResultListener> mActivityResultListeners = new ArrayList<>();

    /**
     * Mark whether the activity is visible in the foreground.
     *
     * This flag is set in the {@link #onStart()} and removed in the {@link #onStop()}.
     */
    private boolean mIsInForeGround;

    /**
     * Mark if the instance state was saved since the latest start, resume or new intent.
     *
     * This flag is set in the {@link #onSaveInstanceState(Bundle)} and removed in the
     * {@link #onNewIntent(Intent)}, {@link #onStart()} & {@link #onResume()} call.
     */
    private boolean mIsInstanceStateSaved;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent. Intent : " + intent);

        // A new intent ends the saved-state window, so isInstanceStateSaved reports false until
        // the next save.
        mIsInstanceStateSaved = false;
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        mIsInForeGround = true;
        mIsInstanceStateSaved = false;

        // A new error listener is added on every start and disposed in onStop, so one is active
        // for each visible period.
        Disposable errorListener = Components.get(ConfigHandler.class).subscribeToErrors(this::onError);
        mDisposableList.add(errorListener);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        mIsInstanceStateSaved = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Listeners are called in registration order, after the framework's own handling. This
        // class never removes entries from the list.
        for (ActivityResultListener listener : mActivityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        for (ActivityResultListener listener : mActivityResultListeners) {
            listener.onActivityReenter(resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");

        // Each disposable is disposed and then the list is cleared. The next onStart therefore
        // begins with an empty list and does not dispose old entries again.
        super.onStop();
        mIsInForeGround = false;

        // Unsubscribe every data subscription when activity is stopped
        for (Disposable subscription : mDisposableList) {
            subscription.dispose();
        }
        mDisposableList.clear();

        // Back-key state is reset on every stop, not only on destroy.
        Components.get(BackKeyHandler.class).cleanup();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");

        // Runs before super.onSaveInstanceState writes the state. The saved flag is only set
        // afterwards.
        Components.get(Navigator.class).clearAllDialogs(true);

        super.onSaveInstanceState(outState);
        mIsInstanceStateSaved = true;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * @return True if the activity is visible in the foreground, else false.
     */
    public boolean isInForeGround() {
        return mIsInForeGround;
    }

    /**
     * @return True if saved instance state callback occurred since the latest start, resume
     * or new intent call, else false.
     */
    public boolean isInstanceStateSaved() {
        return mIsInstanceStateSaved;
    }

    /**
     * Called with the latest error emitted by the config handler.
     *
     * @param error The latest error to check for display.
     */
    public void onError(tv.caldelio.threeready.api.log.model.Error error) {
    }
}
