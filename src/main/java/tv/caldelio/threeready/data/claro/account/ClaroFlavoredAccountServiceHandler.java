/*
 * Logs in through SSO when asked by an AuthenticationTrigger, then stores the result. INVALID,
 * STARTUP and RETRY call AccountProxy.authenticateSso and write the returned session into Session
 * and Settings, keyed on the application. DEFAULT and SCHEDULE throw
 * UnsupportedOperationException. Exceptions are logged and rethrown unchanged, and
 * AccountException is logged as needing a manual login.
 */
package tv.caldelio.threeready.data.claro.account;

import android.app.Application;
import android.util.Log;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountException;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.AuthenticationTrigger;
import tv.caldelio.threeready.api.account.model.SsoSessionInfo;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.data.claro.account.model.ClaroSsoSessionInfo;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;

/**
 * Service handler functions of the claro account service.
 *
 */
public abstract class ClaroFlavoredAccountServiceHandler implements AccountServiceHandler {

    static final String TAG = LogTag.makeTag(ClaroFlavoredAccountServiceHandler.class);

    protected final Application application;
    protected AccountProxy accountProxy;
    protected AppSettings appSettings;

    public ClaroFlavoredAccountServiceHandler(Application application) {
        accountProxy = Components.get(AccountProxy.class);
        appSettings = Components.get(AppSettings.class);
        this.application = application;
    }

    @Override
    public void authenticateSso(AuthenticationTrigger authenticationTrigger) throws Exception {
        Log.d(TAG, "authenticateSso was called. Trigger:" + authenticationTrigger);
        try {
            long authenticationStart = System.nanoTime();
            // A null trigger makes this switch throw NullPointerException, which is logged by the
            // generic catch and rethrown.
            switch (authenticationTrigger) {
                case DEFAULT:
                    Log.w(TAG, "Authentication default not supported yet.");
                    throw new UnsupportedOperationException();
                case INVALID:
                case STARTUP:
                case RETRY:
                    SsoSessionInfo ssoSessionInfo = accountProxy.authenticateSso();

                    // Runs only after authenticateSso returns, so a failed login stores nothing.
                    storeSsoSessionData(ssoSessionInfo);

                    Log.d(TAG, "SSO Authenticated in " + TimeUtils.nanoDeltaMillis(authenticationStart) + " ms");
                    break;
                case SCHEDULE:
                    Log.w(TAG, "Authentication schedule not supported yet.");
                    throw new UnsupportedOperationException();
            }
        } catch (AccountException e) {
            Log.e(TAG, "Account exception. Auto login failed. Need to do a manual login", e);
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while doing auto login", e);
            throw e;
        }
    }

    private void storeSsoSessionData(SsoSessionInfo ssoSessionInfo) {
        Log.d(TAG, "storeSsoSessionData");
        Session.isGuest.put(application, false);
        // The cast means only ClaroSsoSessionInfo results are accepted; any other implementation
        // throws ClassCastException after isGuest is already set.
        Session.ssoSessionToken.put(application, ((ClaroSsoSessionInfo) ssoSessionInfo).getSessionId());
        Settings.authenticated.put(application, true);

        // A null Claro id is stored as "", so readers never get null from this setting.
        Settings.claroId.put(application, ssoSessionInfo.getClaroId() == null ? "" : ssoSessionInfo.getClaroId());
        Settings.needsToSelectDefaultContract.put(application, ssoSessionInfo.hasToSelectDefaultContract());
    }
}
