/*
 * Account operations for the app; an implementation registered through Components is stored under
 * both AccountHandler and FlavoredAccountHandler.
 */
package tv.caldelio.threeready.api.account;

import io.reactivex.Completable;
import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.UserInfo;

public interface AccountHandler extends FlavoredAccountHandler, Component {
    Observable<UserInfo> getUserInfo();

    boolean isGuest();

    Completable logout();
}
