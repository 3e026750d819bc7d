/*
 * Tests the event log pipeline. Log.event stores a page view on a logger thread through the event
 * content provider. EventService, driven by intents through the environment helper, then sends the
 * stored events through each handler linked to them, and each handler's output shows in logcat
 * under the tag Event: plus the handler id. The scheduled send action sends and purges events,
 * while the plain send leaves a lone event waiting. A heart-beat action saves the time and
 * schedules an alarm.
 */
package tv.caldelio.threeready.data.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import tv.caldelio.threeready.api.log.EventContract;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.config.Settings;

@RunWith(RobolectricTestRunner.class)
public class EventJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.prepared();

    /**
     * Counts every row at the URI, with no filter.
     */
    private int count(Uri uri) {
        return count(uri, null, null);
    }

    /** Rows of the page view only: another test's leftover threads may log errors meanwhile. */
    private int count(Uri uri, String selection, String value) {
        // try-with-resources closes the cursor; a null selection passes null args since there is
        // nothing to bind.
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, selection == null ? null : new String[]{value}, null)) {
            return cursor.getCount();
        }
    }

    /** Logs a page view and waits for the logger thread to store it. */
    private void logPageView(String page) throws InterruptedException {
        // The wait watches the handler-link rows, because storing the event adds a row there.
        int before = count(EventContract.EventHandler.CONTENT_URI);
        Log.event(new Event<UILogEvent.Detail>(UILogEvent.PageView).putDetail(UILogEvent.Detail.ItemId, page));
        // The loop polls up to 50 × 50 ms, about 2.5 s; if the row never appears it simply ends
        // and the caller's asserts fail.
        for (int i = 0; i < 50 && count(EventContract.EventHandler.CONTENT_URI) == before; i++) {
            Thread.sleep(50);
        }
    }

    private void send(String action) {
        ClaroDataEnvironment.handle(EventService.class, new Intent(action, null, app, EventService.class));
    }

    @Test
    public void loggedEventsAreSentThroughTheirHandlerAndPurged() throws Exception {
        logPageView("home");
        assertEquals(1, count(EventContract.Event.CONTENT_URI, "name = ?", UILogEvent.PageView.name()));

        // The scheduled send action sends the event even though only one is stored, unlike the
        // plain send action in the batch-threshold test.
        send("intent.action.INTENT_ACTION_SCHEDULED_SEND_EVENTS");

        assertTrue(ShadowLog.getLogsForTag("Event:logcat").stream().anyMatch(log -> log.msg.contains("home")));
        // After sending, both the event row and its detail rows are gone.
        assertEquals(0, count(EventContract.Event.CONTENT_URI, "name = ?", UILogEvent.PageView.name()));
        assertEquals(0, count(EventContract.EventDetail.CONTENT_URI, "value = ?", "home"));
    }

    @Test
    public void anEventLinkedToTwoHandlersIsSentByBoth() throws Exception {
        logPageView("home");
        ContentValues link = new ContentValues();
        // Looks up the stored page view's id so a second link row can point at it.
        try (Cursor cursor = app.getContentResolver().query(EventContract.Event.CONTENT_URI, null, "name = ?", new String[]{UILogEvent.PageView.name()}, null)) {
            cursor.moveToFirst();
            link.put("event_id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        }
        // The same event is linked to a second handler id, so it must be output under both tags.
        link.put("event_handler_id", "second");
        app.getContentResolver().insert(EventContract.EventHandler.CONTENT_URI, link);

        send("intent.action.INTENT_ACTION_SCHEDULED_SEND_EVENTS");

        assertTrue(ShadowLog.getLogsForTag("Event:logcat").stream().anyMatch(log -> log.msg.contains("home")));
        assertTrue(ShadowLog.getLogsForTag("Event:second").stream().anyMatch(log -> log.msg.contains("home")));
    }

    @Test
    public void eventsBelowTheBatchThresholdWait() throws Exception {
        logPageView("home");
        // With a single event, the plain send action sends nothing: the event stays and no logcat
        // output appears.
        send("intent.action.INTENT_ACTION_SEND_EVENTS");
        assertEquals(1, count(EventContract.Event.CONTENT_URI, "name = ?", UILogEvent.PageView.name()));
        assertTrue(ShadowLog.getLogsForTag("Event:logcat").isEmpty());
    }

    @Test
    public void heartBeatIsSavedAndRescheduled() {
        send("intent.action.INTENT_ACTION_SCHEDULED_SAVE_HEART_BEAT");
        // The stored epoch string defaults to "0" when absent, so a positive value shows a heart
        // beat was saved.
        assertTrue(Long.parseLong(Settings.lastKnownHeartBeatEpoch.get(app, "0")) > 0);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
