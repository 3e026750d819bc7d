/*
 * Logged-in user's profile with nested language, parental control and consent data, kept by Keep.
 */
package tv.caldelio.threeready.api.account.model;

import androidx.annotation.Keep;

@Keep
public interface UserInfo {
    String getUserId();
    String getUserName();
    String getFirstName();
    String getLastName();

    Languages getLanguages();
    ParentalControl getParentalControl();
    Consents getConsents();
}
