/*
 * Tunes a plain TvView to the OTT input service on a bare Application prepared by
 * PlayerEnvironment, then checks what the session reports. Video availability comes through the
 * view's input callback, the stream duration through a Messenger passed in the tune extras, and
 * the audio tracks through the view.
 */
package tv.caldelio.threeready.player.inputservices;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.tv.TvContract;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.api.generic.model.InputServiceInfo;
import tv.caldelio.threeready.playerClaro.player.PlayerEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OttInputServiceTest {
    private PlayerEnvironment environment;

    @Before
    public void setUp() throws Exception {
        environment = new PlayerEnvironment(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        environment.close();
    }

    @Test
    public void tunedStreamPlaysThroughTheWrapperAndReportsBack() throws Exception {
        TvView view = new TvView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setCallback(new TvView.TvInputCallback() {
            @Override
            public void onVideoAvailable(String inputId) {
                events.add("video");
            }
        });
        // A one-element array lets the handler lambda store the duration; -1 means no duration
        // message has arrived yet.
        long[] duration = {-1};
        Messenger receiver = new Messenger(new Handler(Looper.getMainLooper(), message -> {
            // Only messages with what 263 update the value, read from the PLAYBACK_DURATION extra;
            // any other message keeps the current value.
            duration[0] = message.what == 263 ? message.getData().getLong("tv.3ss.extra.PLAYBACK_DURATION") : duration[0];
            return true;
        }));

        // The channel URI is only a placeholder with id 0; the stream URL, the playback type and
        // the receiver all travel in the tune extras.
        view.tune(Components.get(InputServiceInfo.class).getOttInputId(), TvContract.buildChannelUri(0), new BundleBuilder()
                .put("tv.3ss.extra.STREAM_URL", environment.url("/vod.mpd"))
                .put("tv.3ss.extra.PLAYBACK_TYPE", "Vod")
                .put("tv.caldelio.threeready.NOTIFICATION_RECEIVER", receiver)
                .build());
        PlayerEnvironment.waitUntil(() -> events.contains("video"));

        // The checks below assume that by the time video is available, the duration message has
        // been handled and the tracks are listed.
        assertEquals(90000, duration[0]);
        assertEquals(2, view.getTracks(TvTrackInfo.TYPE_AUDIO).size());
        assertEquals("a-pt", view.getSelectedTrack(TvTrackInfo.TYPE_AUDIO));
    }
}
