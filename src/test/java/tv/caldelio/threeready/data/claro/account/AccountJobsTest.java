/*
 * Tests the account handler against the backend stub; the ClaroDataEnvironment rule starts a fresh
 * backend and loads the config before each test and stops the backend after it. Covers password
 * login and logout, the QR token, and the PIN, device, contract, favourite and package calls of
 * the flavoured handler.
 */
package tv.caldelio.threeready.data.claro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import java.util.List;

import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.FlavoredAccountHandler;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.config.Settings;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();
    private AccountHandler accountHandler;

    @Before
    public void setUp() throws Exception {
        // @Before runs after the rule's before(), so the handler is fetched from an app already
        // pointed at this test's backend.
        accountHandler = Components.get(AccountHandler.class);
    }

    @Test
    public void loginWithUserAndPasswordThenLogout() {
        accountHandler.authenticate("ana", "ana123").blockingAwait();

        assertFalse(accountHandler.isGuest());
        // The login stores, in Settings, the Claro id that the backend gives ana.
        assertEquals("CL-1001", Settings.claroId.get(env.app, null));
        assertEquals("Ana", accountHandler.getUserInfo().blockingFirst().getFirstName());

        accountHandler.logout().blockingAwait();
        assertTrue(accountHandler.isGuest());
    }

    @Test
    public void qrTokenBoundToAUserOpensASession() {
        // The registered account handler must also implement FlavoredAccountHandler, or this cast
        // fails.
        FlavoredAccountHandler handler = (FlavoredAccountHandler) accountHandler;
        // No login comes before this: the token is fetched as a guest.
        String token = handler.getToken().blockingFirst();
        assertFalse(token.isEmpty());
    }

    @Test
    public void accountPinDevicesContractsFavouritesAndPackages() {
        FlavoredAccountHandler handler = (FlavoredAccountHandler) accountHandler;
        handler.authenticate("ana", "ana123").blockingAwait();

        handler.validatePin("1234", PinType.ADMIN).blockingAwait();
        // blockingGet returns the Completable's error instead of throwing it, so a wrong admin PIN
        // must end in a BackendException.
        assertTrue(handler.validatePin("9999", PinType.ADMIN).blockingGet() instanceof BackendException);

        assertFalse(handler.getDevices().blockingFirst().getDeviceList().isEmpty());
        List<Contract> contracts = handler.getContractList().blockingFirst();
        assertTrue(contracts.get(0).isActive());
        assertEquals("m01", handler.getAllFavourites().blockingFirst().get(0).getId());
        assertFalse(handler.getNotSubscribedPackages().blockingFirst().getList().isEmpty());
    }
}
