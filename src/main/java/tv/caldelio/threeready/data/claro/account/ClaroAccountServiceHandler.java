/*
 * Claro variant of the background account handler: CRM authentication is turned off here.
 */
package tv.caldelio.threeready.data.claro.account;

import android.app.Application;

import tv.caldelio.threeready.api.account.AuthenticationTrigger;

/**
 * Handles the Claro specific background account related task.
 */
public class ClaroAccountServiceHandler extends ClaroFlavoredAccountServiceHandler {

    public ClaroAccountServiceHandler(Application application) {
        super(application);
    }

    @Override
    public long getNextCrmAuthenticationDelay() {
        // Long.MAX_VALUE means no CRM authentication is ever scheduled.
        return Long.MAX_VALUE;
    }

    @Override
    public void authenticateCrm(AuthenticationTrigger trigger) throws Exception {

    }
}
