/*
 * Runs the VOD handler against a started test backend, with a test user logged in during setUp
 * before each test. The tests cover movie and series details, entitlement taken from the user's
 * rights, and the purchase flow. In that flow the backend first refuses an unpaid rental. After
 * markPaid the same call succeeds and starts VodService, which the test then runs by hand so the
 * rental appears in the purchased list. The last test shows the per-user rental limit is applied
 * before billing is asked.
 */
package tv.caldelio.threeready.data.claro.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.vod.VodService;
import tv.caldelio.threeready.data.vod.model.RentLimitException;

@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {
    /**
     * JUnit builds a new test object for each method, so each test gets its own started
     * environment, and login can reach the backend in setUp.
     */
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();
    private VodHandler vodHandler;

    @Before
    public void setUp() throws Exception {
        // Login comes before the handler is used, because rights and purchases below are tied to
        // the logged-in user.
        env.login("ana", "ana123");
        vodHandler = Components.get(VodHandler.class);
    }

    @Test
    public void movieDetailsWithCastAndEntitlementFromRights() {
        // blockingFirst waits for the first emitted item; the id must come back unchanged.
        VodItem movie = vodHandler.getVodMovie("m01").blockingFirst();
        assertEquals("m01", movie.getId());
        assertFalse(vodHandler.getVodPersonsById("m01").blockingFirst().isEmpty());

        // Entitlement comes from the rights: ana's packages hold m01 (cine) but not m05 (rent).
        movie.updateVariants(vodHandler.getEntitlement("m01").blockingFirst(), Collections.emptyList());
        // isEntitled is only meaningful after updateVariants has fed the rights list into the
        // item; the second list is left empty in both cases.
        assertTrue(movie.isEntitled());
        VodItem rental = vodHandler.getVodMovie("m05").blockingFirst();
        rental.updateVariants(vodHandler.getEntitlement("m05").blockingFirst(), Collections.emptyList());
        assertFalse(rental.isEntitled());
    }

    @Test
    public void seriesWithEpisodes() {
        // The series source is read with blockingGet, a single-value source, unlike the movie
        // calls that take the first item of a stream.
        CompleteSeries series = vodHandler.getVodSeries("s01").blockingGet();
        assertEquals("s01", series.getId());
        assertFalse(series.getSeasons().isEmpty());
    }

    @Test
    public void purchaseIsRefusedWhileUnpaidAndGrantedOncePaidThenListedAsPurchased() throws Exception {
        VodItem rental = vodHandler.getVodMovie("m05").blockingFirst();
        // RxJava's blocking call wraps the backend's checked exception in a RuntimeException,
        // which is why the assertion looks at getCause.
        try {
            vodHandler.purchaseVod(rental, "rent-m05").blockingAwait();
            fail("an unpaid purchase must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof BackendException);
        }

        // markPaid changes only the backend's billing state for this title, so the same purchase
        // call now completes.
        env.backend.markPaid("m05");
        vodHandler.purchaseVod(rental, "rent-m05").blockingAwait();
        // Robolectric records services started by the app; the purchase must have started
        // VodService, and its intent is reused below to run it.
        Intent update = Shadows.shadowOf(env.app).getNextStartedService();
        assertEquals(VodService.class.getName(), update.getComponent().getClassName());
        // The rights already report the first variant entitled right after purchase, before
        // VodService has run.
        List<? extends VodVariant> rights = vodHandler.getEntitlement("m05").blockingFirst();
        assertTrue(rights.get(0).isEntitled());

        // VodService runs the update on its worker thread; the rental lands in VodProvider.
        Robolectric.buildService(VodService.class, update).create().startCommand(0, 1);
        // The loop polls up to 500 times at 10 ms, about 5 s, because the service stores the
        // rental on its worker thread; it stops once the list is non-empty, and get(0) below
        // throws if it never fills.
        List<? extends ContentItem> purchased = Collections.emptyList();
        for (int i = 0; i < 500 && purchased.isEmpty(); i++) {
            Thread.sleep(10);
            purchased = vodHandler.getPurchasedTitleItems(0, 10).blockingFirst().getList();
        }
        assertEquals("m05", purchased.get(0).getId());
    }

    @Test
    public void rentBeyondTheUsersLimitIsRefusedBeforeBilling() throws Exception {
        // ana may hold one rental; m06 is not paid, so billing alone would answer 402.
        env.backend.markPaid("m05");
        // A null item is passed, so the purchase goes by product id alone; this first paid rental
        // uses up the single allowed rental.
        vodHandler.purchaseVod(null, "rent-m05").blockingAwait();
        try {
            // The cause must be RentLimitException, not the BackendException an unpaid rental
            // gives, which shows the limit is checked before billing.
            vodHandler.purchaseVod(null, "rent-m06").blockingAwait();
            fail("a rent beyond the limit must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof RentLimitException);
        }
    }
}
