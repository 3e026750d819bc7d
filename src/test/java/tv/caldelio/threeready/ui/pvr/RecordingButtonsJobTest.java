package tv.caldelio.threeready.ui.pvr;

import static org.junit.Assert.assertFalse;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.focused;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.signedIn;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.texts;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.waitFor;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** A view of the page with this text lies on the screen with a size, not clipped away by its parents. */
    static boolean onScreen(StartedApp started, String text) {
        return onScreen(started.activity.getWindow().getDecorView(), text);
    }

    private static boolean onScreen(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() && view.getGlobalVisibleRect(new Rect());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (onScreen(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void futureBroadcastIsRecordedThenCancelledFromItsDetailsPage() throws Exception {
        StartedApp started = signedIn("ana", "ana123");
        long now = System.currentTimeMillis();
        // An episode: its page offers Gravar and Gravar série.
        Broadcast future = Components.get(TvProxy.class).getChannelIntervalBroadcasts(now, now + 24 * 3600_000L, "c01")
                .stream().filter(b -> b.isFuture() && b.isEpisode()).findFirst().get();
        started.navigator.showBroadcastDetails(future.getId());
        waitFor(started, () -> started.navigator.getContentFragment() instanceof BroadcastDetailsFragment
                && onScreen(started, "Gravar") && focused("Gravar"));
        // The remote's record key on the page only tells that recording from it is not available.
        started.press(KeyEvent.KEYCODE_MEDIA_RECORD);
        waitFor(started, () -> texts().contains("Gravação não disponível"));
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(started, () -> focused("Gravar série"));
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(started, () -> focused("Gravar"));
        // Scheduling closes the page with its notice, and no alert that the recording is not playable.
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(started, () -> status(future) == SingleRecordingStatus.SCHEDULED && texts().contains("Gravação agendada"));
        assertFalse(texts().contains("Gravação indisponível"));
        started.navigator.showBroadcastDetails(future.getId());
        waitFor(started, () -> onScreen(started, "Cancelar gravação") && focused("Cancelar gravação"));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The question opens on Não; Sim is to its right.
        waitFor(started, () -> focused("Não"));
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(started, () -> focused("Sim"));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(started, () -> status(future) == SingleRecordingStatus.NONE);
    }
}
