/*
 * CRM session tokens and their expirations, kept intact by Keep during code shrinking.
 */
package tv.caldelio.threeready.api.account.model;

import androidx.annotation.Keep;

@Keep
public interface CrmSessionInfo {

    String getAccessToken();

    String getRefreshToken();

    int getAccessExpiration();

    int getRefreshExpiration();

}
