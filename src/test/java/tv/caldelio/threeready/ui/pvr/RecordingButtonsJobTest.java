package tv.caldelio.threeready.ui.pvr;

import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.click;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.signedIn;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.texts;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;

/** Recording from a broadcast's details page with its own record and cancel buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RecordingButtonsJobTest {

    private static SingleRecordingStatus status(Broadcast broadcast) {
        try {
            return Components.get(PvrProxy.class).getRecordingStatus(broadcast).getSingleRecordingStatus();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void futureBroadcastIsRecordedThenCancelledFromItsDetailsPage() throws Exception {
        StartedApp started = signedIn("ana", "ana123");
        long now = System.currentTimeMillis();
        Broadcast future = Components.get(TvProxy.class).getChannelIntervalBroadcasts(now, now + 6 * 3600_000L, "c01")
                .stream().filter(Broadcast::isFuture).findFirst().get();
        started.navigator.showBroadcastDetails(future.getId());
        waitFor(started, () -> started.navigator.getContentFragment() instanceof BroadcastDetailsFragment
                && texts().contains("Gravar"));
        // Scheduling closes the page and alerts that recordings are not playable on this device.
        click("Gravar");
        waitFor(started, () -> status(future) == SingleRecordingStatus.SCHEDULED && texts().contains("OK"));
        click("OK");
        started.navigator.showBroadcastDetails(future.getId());
        waitFor(started, () -> texts().contains("Cancelar gravação"));
        click("Cancelar gravação");
        waitFor(started, () -> texts().contains("Sim"));
        click("Sim");
        waitFor(started, () -> status(future) == SingleRecordingStatus.NONE);
    }
}
