/*
 * Picks the geolocation source from a stored preference. A fixed value from the secret page is
 * written at once, while AUTOMATIC fetches state and city from the backend on an io thread and
 * stores them on the main thread. Both paths finish the step, and so does a backend error, so
 * startup never waits on the geolocation. The Disposable field is shared by execute and cancel.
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
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;
import tv.caldelio.threeready.ui.account.geolocation.GeolocationData;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step which stores the geolocation (state and city) sent with the playback requests.
 * The secret page can override it under "key_geolocation"; AUTOMATIC asks the backend.
 */
public class LoadGeolocationStep implements Step {
    private static final String TAG = LogTag.makeTag(LoadGeolocationStep.class);

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    private Disposable disposable;

    @Override
    public void execute(StepCallback callback) {
        // The activity is the context for both the preference read and the later settings writes,
        // including those made in the async callback.
        Context context = navigator.getActivity();
        // Without a stored value the default AUTOMATIC is returned, which leads to the backend
        // request below.
        GeolocationData geolocation = SharedPreferencesUtils.getObject(context,
                "key_geolocation", GeolocationData.class, GeolocationData.AUTOMATIC);

        if (geolocation != GeolocationData.AUTOMATIC) {
            // NO_GEOLOCATION has no state and no city.
            Log.d(TAG, "Use the geolocation set on the secret page: " + geolocation);
            if (geolocation == GeolocationData.NO_GEOLOCATION) {
                // Null state and city overwrite any earlier backend values, so no earlier location
                // is left in the settings.
                storeGeolocation(context, null, null);
            } else {
                storeGeolocation(context, geolocation.getState(), geolocation.getCity());
            }
            callback.onFinished();
            return;
        }

        // Disposes a request left by an earlier run before starting a new one.
        RxUtils.disposeSilently(disposable);
        disposable = accountHandler.getGeolocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    storeGeolocation(context, response.getState(), response.getCity());
                    callback.onFinished();
                }, e -> {
                    // The last stored geolocation stays.
                    Log.e(TAG, "Failed to load the geolocation.", e);
                    callback.onFinished();
                });
    }

    /**
     * Called with both values from one source, and writes the state first, then the city.
     */
    private void storeGeolocation(Context context, String state, String city) {
        Settings.geolocationState.put(context, state);
        Settings.geolocationCity.put(context, city);
    }

    @Override
    public void cancel() {
        RxUtils.disposeSilently(disposable);
    }
}
