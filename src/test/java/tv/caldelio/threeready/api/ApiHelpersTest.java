/*
 * Exercises API helpers under Robolectric: URI routing to enum values, clamping and snapping of an
 * EPG time frame, duration text in the chosen language, reading the local config from assets, and
 * serializing a module item.
 */
package tv.caldelio.threeready.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.ui.generic.utils.Translator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHelpersTest {

    enum Route { CHANNELS, CHANNEL, UNKNOWN }

    @Test
    public void uriMatcherRoutesToEnumsAndRejectsUnknownUris() {
        // In CHANNEL's pattern, # stands for the id segment, so channels/42 routes to CHANNEL
        // while plain channels routes to CHANNELS.
        UriMatcher<Route> matcher = new UriMatcher<>("test.tv", Route.class)
                .add(Route.CHANNELS, "channels")
                .addParts(Route.CHANNEL, "channels/#");

        assertEquals(Route.CHANNELS, matcher.matchEnum(matcher.getURI("channels")));
        assertEquals(Route.CHANNEL, matcher.matchEnum(matcher.getURIParts("channels/42")));
        // With a fallback the unmatched uri yields UNKNOWN; without one, the call below must throw
        // UnsupportedOperationException, and returning normally reaches the AssertionError.
        assertEquals(Route.UNKNOWN, matcher.matchEnum(Uri.parse("content://test.tv/other"), Route.UNKNOWN));
        try {
            matcher.matchEnum(Uri.parse("content://test.tv/other"));
            throw new AssertionError("an unknown uri must be refused");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void epgTimeFrameIsClampedToTheWindowAndSnappedToBoundaries() {
        long hour = TimeUnit.HOURS.toMillis(1);
        // Cuts the sample instant down to its UTC midnight and adds 10 h 30 min, so now sits half
        // way between the 09:00 and 12:00 boundaries of 3-hour units.
        long now = 1_700_000_000_000L - 1_700_000_000_000L % (24 * hour) + 10 * hour + hour / 2; // 10:30 UTC
        long day = 24 * hour;

        // wholly before the past limit
        assertNull(TimeUtils.normalizeEpgTimeFrame(now, now - 3 * day, now - 2 * day, day, day, 3 * hour, 3));
        // a frame longer than the minimum, mostly in the future: kept from its start, snapped to 3 h units
        long[] frame = TimeUtils.normalizeEpgTimeFrame(now, now, now + 10 * hour, day, day, 3 * hour, 3);
        // Asking for 10:30 to 20:30 gives 09:00 to 15:00: the start moves down to the 09:00
        // boundary and the frame spans two 3-hour units.
        assertArrayEquals(new long[]{now - hour / 2 - 1 * hour, now - hour / 2 + 5 * hour}, frame);
    }

    @Test
    public void durationIsTranslatedInTheApplicationLanguage() {
        Translator translator = new Translator();
        Map<String, Map<String, String>> translations = new HashMap<>();
        translations.put("pt", new HashMap<>());
        translations.get("pt").put("screen_detail_time_hours", "h");
        translations.get("pt").put("screen_detail_time_minutes", "min");
        translations.put("en", Collections.singletonMap("screen_detail_time_minutes", "m"));
        // pt has both units; en has only minutes, as m.
        translator.setTranslations(translations);
        Locale.setDefault(Locale.ENGLISH);

        // the device language counts only while language selection is allowed; pt otherwise
        LocaleUtils.allowLanguageSelection = false;
        // With selection off, the English default is ignored and pt gives 1h 30min for 90 minutes;
        // 59 seconds, under a minute, gives an empty string.
        assertEquals("1h 30min", LocaleTimeUtils.getDuration(TimeUnit.MINUTES.toMillis(90), translator));
        assertEquals("", LocaleTimeUtils.getDuration(TimeUnit.SECONDS.toMillis(59), translator));
        LocaleUtils.allowLanguageSelection = true;
        // Now the English default counts: 45 minutes uses en's m.
        assertEquals("45m", LocaleTimeUtils.getDuration(TimeUnit.MINUTES.toMillis(45), translator));
        // The flag is static, so it is put back to false for the other tests.
        LocaleUtils.allowLanguageSelection = false;
    }

    @Test
    public void localConfigIsReadFromTheAssets() throws Exception {
        // Reads the asset through the Robolectric application, so the test resources must hold
        // local_config.json.
        LocalConfig config = FileUtils.readJsonFromAssets(RuntimeEnvironment.getApplication(),
                "local_config.json", LocalConfig.class);

        assertEquals(20, config.getAppSettings().getQueryTimeout());
        // The zapper timeout, asked for in seconds, must be 3.
        assertEquals(3, config.getAppSettings().getZapperTimeout(TimeUnit.SECONDS));
    }

    @Test
    public void moduleItemWithAnActionIsSerializable() throws Exception {
        ModuleItem item = new ModuleItem.Builder()
                .setAction(new ModuleItemAction.Builder().setType("page").setPageId("movies").build()).build();

        // writeObject throws NotSerializableException if any object reachable from the item, the
        // action included, is not serializable; the written bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(item);
    }
}
