package tv.caldelio.threeready.data.claro.account;

import android.app.Application;

import io.reactivex.Completable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.utils.CacheUtils;
import tv.caldelio.threeready.middleware.claro.config.ClaroSettings;

/**
 * Account handler implementation which handles the claro
 * specific account related actions.
 */
public class ClaroAccountHandler extends ClaroFlavoredAccountHandler {

    public ClaroAccountHandler(Application application) {
        super(application);
    }

    @Override
    public Completable logout() {
        // The backend logout runs first, so if it throws, local session data stays untouched and
        // the subscriber gets the error.
        return Completable.create(emitter -> {
            try {
                // Logout from backend SSO
                accountProxy.logout(Http.emptyJSONRequestBody());

                // Clear user specific data.
                Log.d(TAG, "Logged out. Clear session related data.");
                CacheUtils.clearCaches(application);
                // The clear empties the session table, the control-center endpoints with it: write
                // them back, so the logout flow's config update reloads every route.
                Components.get(ClaroConfigHandler.class).initialize();
                // Long.MAX_VALUE pushes the next SSO authentication out indefinitely, so no
                // background re-login follows the logout.
                ClaroSettings.ssoAuthenticationNextDelay.put(application, Long.MAX_VALUE);
                Settings.authenticated.put(application, false);
                Settings.claroId.put(application, "");
                Settings.userId.put(application, null);
                Session.isGuest.put(application, true);
                Log.d(TAG, "Successfully completed the logout request");
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public boolean isGuest() {
        // Counts as guest when the flag was never stored.
        return Session.isGuest.get(application, true);
    }
}
