package tv.caldelio.threeready.data.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;

/**
 * Parental control as the login sets it up from the account: restriction by age, the temporary
 * unblock after a PIN and its end.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlJobTest {
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();
    private ParentalControlManager parentalControl;

    @Before
    public void setUp() throws Exception {
        parentalControl = Components.get(ParentalControlManager.class);
        env.login("ana", "ana123");
        // the parental control is set up from the account after its details are stored
        for (int i = 0; i < 500 && parentalControl.getSelectedParentalRating() == ParentalRating.Undefined; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void restrictedContentIsUnblockedForTheConfiguredTime() {
        // ana's account restricts from 16 years
        assertTrue(parentalControl.isRestricted(ParentalRating.Rated16));
        assertFalse(parentalControl.isRestricted(ParentalRating.Rated14));

        parentalControl.unblockContent();
        assertFalse(parentalControl.isRestricted(ParentalRating.Rated18));
        assertEquals(ParentalRating.Undefined, parentalControl.getSelectedParentalRating());

        // the config unblocks for four hours
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4));
        assertTrue(parentalControl.isRestricted(ParentalRating.Rated18));
    }

    @Test
    public void selectingAnotherRatingCompletes() {
        parentalControl.selectParentalRating(ParentalRating.Rated12).test().assertComplete();
        assertTrue(parentalControl.isRestricted(ParentalRating.Rated12));
    }
}
