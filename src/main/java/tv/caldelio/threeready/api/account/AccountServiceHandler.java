package tv.caldelio.threeready.api.account;

import tv.caldelio.lib.di.Component;

/**
 * Component interface used to authenticate CRM user and create a CRM session.
 */
public interface AccountServiceHandler extends Component {

    /**
     * The used implementation of the interface
     * authenticate using SSO (card number and password).
     * @param trigger: Trigger type that caused the refresh.
     * @throws Exception if there was an error during the request.
     */
    void authenticateSso(AuthenticationTrigger trigger) throws Exception;


    /**
     * The used implementation of the interface
     * authenticate using CRM (sso token).
     * @param trigger: Trigger type that caused the refresh.
     * @throws Exception if there was an error during the request.
     */
    void authenticateCrm(AuthenticationTrigger trigger) throws Exception;

    /**
     * The used implementation of the interface may throttle auth requests for rate throttling.
     * @return The amount of milliseconds to wait before the next authentication can be performed.
     */
    long getNextCrmAuthenticationDelay();


}
