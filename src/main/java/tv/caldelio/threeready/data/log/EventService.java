/*
 * Works through event intents one at a time on the IntentService worker thread: sending stored
 * events to their handlers, recording telemetry, and saving a heart-beat snapshot. Each scheduled
 * action sets its own next alarm before doing its work, so the chain keeps repeating. Sending
 * reads the distinct handler ids, loads each handler's events with their details through the
 * joined provider URI, and passes them to the handler. It then removes that handler's links and
 * purges events no handler still references.
 */
package tv.caldelio.threeready.data.log;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.HdmiConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.EventContract;
import tv.caldelio.threeready.api.log.EventHandler;
import tv.caldelio.threeready.api.log.EventProjection;
import tv.caldelio.threeready.api.log.helper.EventHandlerFactory;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.EventConfig;
import tv.caldelio.threeready.api.log.model.StbTelemetryLogEvent;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Service class dealing with event logs.
 */

public class EventService extends IntentService {
    static final String TAG = LogTag.makeTag(EventService.class);

    /**
     * 10 seconds, that is 10000 ms between heart-beat saves.
     */
    private static final long PERSIST_HEART_BEAT_RATE = TimeUnit.SECONDS.toMillis(10);

    private final HdmiConnectivityChecker hdmiConnectivityChecker = Components.get(HdmiConnectivityChecker.class);

    /**
     * DISTINCT returns each handler id once, even when it has many linked events.
     */
    private static final String[] PROJECTION_DISTINCT_HANDLERS =
            new String[]{"DISTINCT event_handler_id"};

    /**
     * The handler whose links cleanUpDatabase removes. Only the single worker thread uses it.
     */
    private String currentHandlerId;

    public static Intent buildSendEventsIntent(Context context) {
        // Starts an immediate send, which honours each handler's batch threshold.
        return new Intent("intent.action.INTENT_ACTION_SEND_EVENTS", null, context, EventService.class);
    }

    public EventService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = null;
        try {
            action = intent.getAction();
            Log.v(TAG, "Service started with action: " + action);

            // A null action makes the string switch throw NullPointerException, which the outer
            // catch logs.
            switch (action) {
                case "intent.action.INTENT_ACTION_SEND_EVENTS":
                    sendEvents(false);
                    break;
                case "intent.action.INTENT_ACTION_SCHEDULED_SEND_EVENTS":
                    // Rescheduling first means the next alarm is set even if the send then throws.
                    reSchedule(intent, EventConfig.getInstance().getSendBatchInterval());
                    sendEvents(true);
                    break;
                case "intent.action.INTENT_ACTION_SCHEDULED_SEND_STATS":
                    // A stored interval of 0 or less falls back to the configured stats interval.
                    long interval = Settings.sendAnalyticsLogsRepeatRate.get(getApplicationContext(), 0l);
                    if (interval <= 0) {
                        interval = EventConfig.getInstance().getSendStatsInterval();
                    }
                    reSchedule(intent, interval);
                    // Records a telemetry event rather than sending anything directly.
                    tv.caldelio.threeready.api.log.Log.event(StbTelemetryLogEvent.TelemetryEvent);
                    break;
                case "intent.action.INTENT_ACTION_SCHEDULED_SAVE_HEART_BEAT":
                    reSchedule(intent, PERSIST_HEART_BEAT_RATE);
                    saveHeartBeat();
                    break;
                default:
                    Log.e(TAG, "Unimplemented action: " + action);
                    break;
            }

            Log.v(TAG, "Service finished action: " + action);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to perform action: " + action, ex);
        }
    }

    /**
     * sendAll skips the batch threshold check. A failed handler query leaves the list empty, and
     * nothing is sent.
     */
    private void sendEvents(boolean sendAll) {
        List<String> handlerIds = new ArrayList<>();

        Cursor handlerIdCursor = null;
        try {
            handlerIdCursor = getContentResolver().query(EventContract.EventHandler.CONTENT_URI,
                    PROJECTION_DISTINCT_HANDLERS, null, null, null);

            while (handlerIdCursor.moveToNext()) {
                handlerIds.add(handlerIdCursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception when getting the handler ids from database", e);
        } finally {
            FileUtils.closeSafe(handlerIdCursor);
        }

        for (String handlerId : handlerIds) {
            // A failure for one handler is logged and the loop moves on to the next.
            try {
                EventHandler handler = Components.get(EventHandlerFactory.class).getEventHandler(handlerId);
                List<Event> events = getEventsFromDatabase(handlerId, sendAll);
                if (!events.isEmpty()) {
                    handler.sendEvents(events);
                }
                // Cleanup runs only if sendEvents did not throw, so unsent events stay linked for
                // the next run. With an empty list the link delete matches nothing, but the purge
                // still runs.
                currentHandlerId = handlerId;
                cleanUpDatabase(events);
            } catch (Exception ex) {
                Log.e(TAG, "Exception when getting the handler ids from database", ex);
            }
        }
    }

    /**
     * Persists the last known heart beat state of the device.
     */
    private void saveHeartBeat() {
        try {
            EnumMap<Settings, String> values = new EnumMap<>(Settings.class);
            // Saves boot id, uptime, wall-clock time, HDMI state and screen state together in one
            // putAll call stamped with the current time.
            values.put(Settings.lastKnownHeartBeatBootId, FlavoredDeviceUtils.getBootId());
            values.put(Settings.lastKnownHeartBeatUptime, String.valueOf(SystemClock.elapsedRealtime()));
            values.put(Settings.lastKnownHeartBeatEpoch, String.valueOf(System.currentTimeMillis()));
            values.put(Settings.lastKnownHDMIConnection, String.valueOf(hdmiConnectivityChecker.isConnected()));
            values.put(Settings.lastKnownScreenOn, String.valueOf(FlavoredDeviceUtils.isScreenOn(this)));

            Settings.putAll(System.currentTimeMillis(), this, values);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to save heart beat", ex);
        }
    }

    private void reSchedule(Intent intent, long repeatRate) {
        // RTC is wall-clock based and does not wake the device; the alarm fires at the next wake
        // after triggerTime.
        long triggerTime = System.currentTimeMillis() + repeatRate;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(
                AlarmManager.RTC,
                triggerTime,
                PendingIntent.getService(this, 0, intent, FlavoredDeviceUtils.getPendingIntentFlag()));
    }


    private List<Event> getEventsFromDatabase(String eventHandlerId, boolean sendAll) {
        List<Event> events = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = getContentResolver()
                    .query(
                            EventContract.Event.CONTENT_URI_WITH_HANDLER,
                            EventProjection.PROJECTION,
                            "event_handler_id = ?",
                            new String[]{eventHandlerId},
                            null);

            // Unless all events are requested, only send once the batch threshold is reached.
            if (!sendAll && cursor.getCount() < EventConfig.getSendBatchThreshold(eventHandlerId)) {
                return events;
            }

            // Details are loaded with one extra query per event.
            events = EventProjection.fromCursor(cursor);

            for (Event event : events) {
                addEventDetails(event);
            }
        } catch (Exception ex) {
            // On failure, the list built so far is returned; a null cursor ends up here and gives
            // an empty list.
            tv.caldelio.threeready.api.log.Log.e("Error when getting events from database", ex);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return events;
    }

    private void addEventDetails(Event event) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    EventContract.EventDetail.CONTENT_URI,
                    new String[]{"key", "value"},
                    "event_id =?",
                    new String[]{String.valueOf(event.getId())},
                    null);

            // A null cursor leaves the event without details.
            if (cursor == null) {
                return;
            }

            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                event.getDetails().put(key, value);
            }
        } catch (Exception ex) {
            tv.caldelio.threeready.api.log.Log.e("Error when getting event details from database", ex);
        } finally {
            FileUtils.closeSafe(cursor);
        }

    }

    /**
     * Removes only this handler's links to the sent events, then purges events and details with no
     * links left. An event shared by two handlers survives until both have sent it.
     */
    private void cleanUpDatabase(List<Event> events) {
        StringBuilder eventIds = new StringBuilder();
        try {
            boolean eventIdInserted = false;

            for (Event event : events) {
                if (!eventIdInserted) {
                    eventIdInserted = true;
                } else {
                    eventIds.append(',');
                }
                // Ids are appended without quoting, e.g. events 3, 7 and 9 give "3,7,9"; the
                // handler id is bound as an argument.
                eventIds.append(event.getId());
            }

            getContentResolver().delete(
                    EventContract.EventHandler.CONTENT_URI,
                    "event_handler_id = ? AND event_id IN (" + eventIds + ")",
                    new String[]{currentHandlerId}
            );

            // delete events that are not in EventHandler table
            getContentResolver().delete(EventContract.Event.CONTENT_URI_PURGE, null, null);
        } catch (Exception ex) {
            tv.caldelio.threeready.api.log.Log.e("Exception during cleaning up database", ex);
        }
    }
}
