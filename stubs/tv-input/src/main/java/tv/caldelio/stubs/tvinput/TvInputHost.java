/*
 * Stand-in for the host part of Android's TV input framework (the system's TV input manager
 * service), which Robolectric lacks: under Robolectric no TV input manager exists, so TvView.tune
 * reaches no input. Installed, it serves as the TV input manager of the process: a TvView's tune
 * starts the app's own TvInputService named by the input id, creates a session on it, and carries
 * the view's calls (tune, surface, volume, tracks, time shift, private commands, overlay, release)
 * to that session and the session's callbacks (video available or not, tracks, time-shift
 * positions...) back to the view. It is registered through Robolectric's ServiceManager shadow,
 * found by reflection so that nothing here depends on Robolectric at compile time.
 */
package tv.caldelio.stubs.tvinput;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.tv.ITvInputClient;
import android.media.tv.ITvInputManager;
import android.media.tv.ITvInputService;
import android.media.tv.ITvInputSession;
import android.media.tv.ITvInputSessionCallback;
import android.media.tv.TvInputService;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TvInputHost {
    private static final String TAG = "TvInputHost";

    private final Context context;
    private final Map<ComponentName, ITvInputService> services = new HashMap<>();
    private final Map<IBinder, SessionRecord> sessions = new HashMap<>();

    /** A session of an input, and the TV input manager client (and its sequence) it serves. */
    private static final class SessionRecord {
        final ITvInputClient client;
        final String inputId;
        final int seq;
        final IBinder token = new Binder();
        ITvInputSession session;

        SessionRecord(ITvInputClient client, String inputId, int seq) {
            this.client = client;
            this.inputId = inputId;
            this.seq = seq;
        }
    }

    private TvInputHost(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes a host the process's TV input manager; the TvViews created afterwards use it. Robolectric
     * forgets it at the end of each test; the TV views of an ended test that still call the earlier
     * host (from the threads the test left running) get no answer, as their process would be gone.
     */
    public static void install(Context context) {
        TvInputHost host = new TvInputHost(context);
        Object manager = proxy(ITvInputManager.class, host::onManagerCall);
        try {
            Class<?> serviceManager = Class.forName("org.robolectric.shadows.ShadowServiceManager");
            serviceManager.getMethod("addBinderService", String.class, Class.class, IInterface.class)
                    .invoke(null, Context.TV_INPUT_SERVICE, ITvInputManager.class, manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The TV input host needs Robolectric", e);
        }
    }

    private Object onManagerCall(Method method, Object[] args) throws Exception {
        if (ended()) {
            return defaultValue(method.getReturnType());
        }
        switch (method.getName()) {
            case "createSession":
                createSession((ITvInputClient) args[0], (String) args[1], (Integer) args[4]);
                return null;
            case "releaseSession":
                SessionRecord released = sessions.remove(args[0]);
                if (released != null && released.session != null) {
                    released.session.release();
                }
                return null;
            default:
                break;
        }
        SessionRecord record = args != null && args.length > 0 ? sessions.get(args[0]) : null;
        if (record != null && record.session != null) {
            String name = method.getName().equals("setMainSession") ? "setMain"
                    : method.getName().equals("sendAppPrivateCommand") ? "appPrivateCommand" : method.getName();
            // The token comes first and the user id last; the session takes what lies between.
            return forward(ITvInputSession.class, record.session, name, Arrays.copyOfRange(args, 1, args.length - 1));
        }
        return defaultValue(method.getReturnType());
    }

    /** Whether the test whose application this host serves has ended (another one runs now). */
    private boolean ended() {
        try {
            return Class.forName("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null) != context;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Starts the input's service if needed and asks it for a session; a failure reports none. */
    private void createSession(ITvInputClient client, String inputId, int seq) throws Exception {
        ComponentName component = ComponentName.unflattenFromString(inputId);
        ITvInputService service = component != null ? service(component) : null;
        if (service == null) {
            client.onSessionCreated(inputId, null, null, seq);
            return;
        }
        SessionRecord record = new SessionRecord(client, inputId, seq);
        sessions.put(record.token, record);
        ITvInputSessionCallback callback = proxy(ITvInputSessionCallback.class,
                (method, args) -> onSessionCallback(record, method, args));
        service.createSession(null, callback, inputId, UUID.randomUUID().toString(), null);
    }

    private ITvInputService service(ComponentName component) {
        ITvInputService service = services.get(component);
        if (service != null) {
            return service;
        }
        try {
            TvInputService instance = (TvInputService) Class.forName(component.getClassName()).getConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(instance, context);
            instance.onCreate();
            service = ITvInputService.Stub.asInterface(
                    instance.onBind(new Intent(TvInputService.SERVICE_INTERFACE).setComponent(component)));
            services.put(component, service);
            return service;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "No TV input service " + component, e);
            return null;
        }
    }

    /** The session's callbacks go to the manager's client with the session's sequence. */
    private Object onSessionCallback(SessionRecord record, Method method, Object[] args) throws Exception {
        Object[] arguments = args != null ? args : new Object[0];
        if (method.getName().equals("onSessionCreated")) {
            record.session = (ITvInputSession) arguments[0];
            if (record.session == null) {
                sessions.remove(record.token);
            }
            record.client.onSessionCreated(record.inputId, record.session != null ? record.token : null, null, record.seq);
            return null;
        }
        Object[] withSeq = Arrays.copyOf(arguments, arguments.length + 1);
        withSeq[arguments.length] = record.seq;
        return forward(ITvInputClient.class, record.client, method.getName(), withSeq);
    }

    private static Object forward(Class<?> type, Object target, String name, Object[] args) throws Exception {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        return null;
    }

    private interface Call {
        Object invoke(Method method, Object[] args) throws Exception;
    }

    /**
     * An implementation of an AIDL interface whose calls go to the given handler; it answers the
     * queries the handler leaves open with empty lists or zero.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        Binder binder = new Binder();
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName() + "@TvInputHost";
                }
            }
            if (method.getName().equals("asBinder")) {
                return binder;
            }
            Object result = call.invoke(method, args);
            return result != null ? result : defaultValue(method.getReturnType());
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (List.class.isAssignableFrom(type)) {
            return new ArrayList<>();
        }
        return null;
    }
}
