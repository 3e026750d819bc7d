/*
 * Result of an SSO login: an id, contracts, and flags for required follow-up steps.
 */
package tv.caldelio.threeready.api.account.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface SsoSessionInfo {

    String getClaroId();

    List<Object> getContracts();

    boolean hasToSelectDefaultContract();

    boolean isSetPinRequired();
}
