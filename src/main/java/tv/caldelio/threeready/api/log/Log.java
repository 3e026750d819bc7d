package tv.caldelio.threeready.api.log;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.caldelio.threeready.api.log.model.BaseEventKey;
import tv.caldelio.threeready.api.log.model.BaseLogEvent;
import tv.caldelio.threeready.api.log.model.ErrorHandler;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.EventConfig;
import tv.caldelio.threeready.api.log.model.EventHandlerConfig;
import tv.caldelio.threeready.api.log.model.GenericEvent;
import tv.caldelio.threeready.api.log.model.GenericKeyEvent;
import tv.caldelio.threeready.api.log.model.LogLevel;

/**
 * Centralized log management.
 */
public class Log {

    /**
     * Regex used to eliminate inner anonymous attributes from class names.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

    /**
     * Current log level.
     */
    private int mLevel = LogLevel.VERBOSE.getLevel();

    /**
     * Context used to send local broadcast to the UI.
     */
    private Context mContext = null;

    /**
     * Handler running on the background logger thread.
     */
    private Handler mHandler = null;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHelper {
        static final Log INSTANCE = new Log();
    }

    public static void v(String tag, String message) {
        getInstance().genericV(tag, message, null);
    }

    /**
     * @deprecated use {@link #d(String, String)}
     */
    @Deprecated
    public static void d(String message) {
        getInstance().genericD(null, message, null);
    }

    /**
     * Prints a debug message in the logcat with the given message tag
     * @param tag the tag of the message
     * @param message the message to be printed
     */
    public static void d(String tag, String message) {
        getInstance().genericD(tag, message, null);
    }

    /**
     * Prints a debug message in the logcat with the given message tag and throwable
     * @param tag the tag of the message
     * @param message the message to be printed
     * @param t Throwable to print in the logcat
     */
    public static void d(String tag, String message, Throwable t) {
        getInstance().genericD(tag, message, t);
    }

    public static void i(String tag, String message) {
        getInstance().genericI(tag, message, null);
    }

    public static void w(String tag, String message) {
        getInstance().genericW(tag, message, null);
    }

    public static void w(String tag, String message, Throwable t) {
        getInstance().genericW(tag, message, t);
    }

    /**
     * @deprecated use {@link #e(String, String, Throwable)}
     */
    @Deprecated
    public static void e(String message, Throwable t) {
        getInstance().genericE(null, message, t);
    }

    public static void e(String tag, String message) {
        getInstance().genericE(tag, message, null);
    }

    public static void e(String tag, String message, Throwable t) {
        getInstance().genericE(tag, message, t);
    }

    /**
     * Writes to logcat at error level, then broadcasts to the UI, then records a structured error
     * event, in that order.
     */
    public static void error(String tag, String message, tv.caldelio.threeready.api.log.model.Error error) {
        getInstance().genericE(tag, message + "\nerror: " + error, null);
        getInstance().notifyUI(error);
        event(error);
    }
    
    public static void event(Event<?> event) {
        getInstance().logEvent(event);
    }
    
    public static void event(BaseLogEvent name) {
        getInstance().logEvent(new Event(name));
    }
    
    /**
     * The error's domain is logged by enum name, and its custom message, code and translation key
     * are logged as separate details.
     */
    public static void event(tv.caldelio.threeready.api.log.model.Error error) {
        Event<GenericKeyEvent> errorEvent = new Event<>(GenericEvent.ErrorEvent);
        errorEvent.addDetail(GenericKeyEvent.MESSAGE, error.getCustomMessage());
        errorEvent.addDetail(GenericKeyEvent.DOMAIN, error.getDomain().name());
        errorEvent.addDetail(GenericKeyEvent.CODE, error.getErrorCode());
        errorEvent.addDetail(GenericKeyEvent.KEY, error.getTranslationKey());
        getInstance().logEvent(errorEvent);
    }
    
    public static Log getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Helper to initialize the logger.
     * @param context Context used to send broadcasts.
     * @param level Current logging level.
     */
    public void init(Context context, LogLevel level) {
        // Until this runs, every level is logged (VERBOSE) and mContext is null, and notifyUI
        // passes mContext to LocalBroadcastManager.
        mLevel = level.getLevel();
        mContext = context;

        // Each call starts a new background thread named "Logger".
        HandlerThread sLogThread = new HandlerThread("Logger");
        sLogThread.start();
        mHandler = new Handler(sLogThread.getLooper());
    }

    private void logEvent(Event<? extends BaseEventKey> event) {
        // Events are stored only once init has given the context and the logger thread.
        if (mContext == null || mHandler == null) {
            return;
        }
        mHandler.post(() -> storeEvent(event));
    }

    /**
     * Stores the event with one link per handler it is routed to in the event config and whose
     * log level it reaches. An event that no handler takes is not stored.
     */
    private void storeEvent(Event<? extends BaseEventKey> event) {
        List<String> handlerIds = new ArrayList<>();
        for (EventHandlerConfig handler : EventConfig.getInstance().getEventHandlers(event.getDomain(), event.getName())) {
            if (event.getLogLevel().getLevel() >= handler.getLogLevel().getLevel()) {
                handlerIds.add(handler.getId());
            }
        }
        if (handlerIds.isEmpty()) {
            return;
        }

        try {
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("name", event.getName());
            values.put("domain", event.getDomain());
            values.put("timestamp", event.getTimestamp());
            long eventId = ContentUris.parseId(resolver.insert(EventContract.Event.CONTENT_URI, values));

            for (Map.Entry<String, String> detail : event.getDetails()) {
                ContentValues detailValues = new ContentValues();
                detailValues.put("event_id", eventId);
                detailValues.put("key", detail.getKey());
                detailValues.put("value", detail.getValue());
                resolver.insert(EventContract.EventDetail.CONTENT_URI, detailValues);
            }

            for (String handlerId : handlerIds) {
                ContentValues handlerValues = new ContentValues();
                handlerValues.put("event_id", eventId);
                handlerValues.put("event_handler_id", handlerId);
                resolver.insert(EventContract.EventHandler.CONTENT_URI, handlerValues);
            }
        } catch (Exception e) {
            android.util.Log.e("Log", "Failed to store event " + event.getDomain() + "/" + event.getName(), e);
        }
    }

    private void genericV(String tag, String message, Throwable t) {
        // A message is dropped when its level value is below mLevel. For example, with mLevel at
        // WARN's value, only warnings and errors reach logcat.
        if (mLevel > LogLevel.VERBOSE.getLevel()) {
            return;
        }
        // A null tag is replaced by the calling class's simple name. This relies on the fixed call
        // depth that getTag expects.
        tag = tag == null? getTag():tag;
        android.util.Log.v(tag, message, t);
        logEvent(LogLevel.VERBOSE, tag, message, t);
    }

    private void genericD(String tag, String message, Throwable t) {
        if (mLevel > LogLevel.DEBUG.getLevel()) {
            return;
        }
        tag = tag == null? getTag():tag;
        android.util.Log.d(tag, message, t);
        logEvent(LogLevel.DEBUG, tag, message, t);
    }

    private void genericI(String tag, String message, Throwable t) {
        if (mLevel > LogLevel.INFO.getLevel()) {
            return;
        }
        tag = tag == null? getTag():tag;
        android.util.Log.i(tag, message, t);
        logEvent(LogLevel.INFO, tag, message, t);
    }

    private void genericW(String tag, String message, Throwable t) {
        if (mLevel > LogLevel.WARN.getLevel()) {
            return;
        }
        tag = tag == null? getTag():tag;
        android.util.Log.w(tag, message, t);
        logEvent(LogLevel.WARN, tag, message, t);
    }

    private void genericE(String tag, String message, Throwable t) {
        if (mLevel > LogLevel.ERROR.getLevel()) {
            return;
        }

        tag = tag == null? getTag():tag;
        android.util.Log.e(tag, message, t);
        logEvent(LogLevel.ERROR, tag, message, t);
    }

    /**
     * Send local broadcast signal to the UI.
     * Can be used to show error messages.
     */
    private void notifyUI(tv.caldelio.threeready.api.log.model.Error error) {
        // Errors whose handler is NONE are logged but never shown in the UI.
        if (error == null || error.getErrorHandler() == ErrorHandler.NONE) {
            return;
        }
        // Sent with LocalBroadcastManager, so only receivers registered for this action inside the
        // same app get the error.
        Intent intent = new Intent("tv.caldelio.threeready.ACTION_LOG");
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Turns a logcat line into a LogEvent tagged with its level. The message detail is
     * "tag:message", for example "Player:started".
     */
    private void logEvent(LogLevel logLevel, String tag, String message, Throwable t) {
        final Event<GenericKeyEvent> log = new Event<GenericKeyEvent>(GenericEvent.LogEvent, logLevel);
        log.putDetail(GenericKeyEvent.MESSAGE, tag + ":" + message);
        
        // Only the throwable's message is kept, not its stack trace.
        if (t != null) {
            log.putDetail(GenericKeyEvent.CAUSE, t.getMessage());
        }
        logEvent(log);
    }

    /**
     * Create a log tag name based on the class from where
     * it is called.
     * @param element Element which is used to create tag name.
     */
    private static String createStackElementTag(StackTraceElement element) {
        // The trailing anonymous-class suffixes are removed first, then the package. For example,
        // "a.b.Outer$Inner$1$2" becomes "a.b.Outer$Inner", then "Outer$Inner". Named inner classes
        // keep their "$".
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        tag = tag.substring(tag.lastIndexOf('.') + 1);

        // Keep the tag at most 23 characters long.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    private static String getTag() {
        // Frame 0 is getTag, 1 is the genericX method, 2 is the public static wrapper such as d(),
        // and 3 is the calling code. Adding or removing a wrapper layer shifts the index and
        // yields the wrong class.
        StackTraceElement[] stElements = new Throwable().getStackTrace();
        // With too few frames the tag stays null, and android.util.Log receives a null tag.
        if (stElements.length <= 3) {
            return null;
        }
        return createStackElementTag(stElements[3]);
    }
}
