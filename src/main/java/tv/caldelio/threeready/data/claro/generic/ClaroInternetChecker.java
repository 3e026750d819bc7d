/*
 * Decides whether the device is online by running the system ping binary once against an address
 * taken from the local app settings. It also supplies an OkHttp interceptor that reports each
 * request's outcome to the base checker through onRequestSuccessful and onRequestFailed. A failed
 * ping gathers the process output for the warning log, and the spawned process is destroyed on
 * every path.
 */
package tv.caldelio.threeready.data.claro.generic;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import okhttp3.Interceptor;
import okhttp3.Response;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.helper.UriBasedInternetChecker;

public class ClaroInternetChecker extends UriBasedInternetChecker implements Component {
    static final String TAG = LogTag.makeTag(ClaroInternetChecker.class);
    /**
     * Read once when the class is initialised, so the LocalConfig component has to be available
     * from Components before this class is first used.
     */
    private static final String PING_ADDRESS = Components.get(LocalConfig.class).getAppSettings().getPingAddress();

    public ClaroInternetChecker(Context context) {
        super(context);

        Log.v(TAG, "Constructed new instance");
    }

    @Override
    public boolean checkInternetConnection() {
        long t1 = System.nanoTime();

        Process process = null;

        final Runtime runtime = Runtime.getRuntime();

        try {
            Log.d(TAG, "Pinging " + PING_ADDRESS);

            // Sends a single packet (-c 1) and waits at most two seconds for a reply (-W 2), so a
            // dead network fails quickly instead of hanging.
            process = runtime.exec("/system/bin/ping -c 1 -W 2 " + PING_ADDRESS);
            // ping exits with 0 only when a reply came back; any other exit code is reported as
            // offline.
            if (process.waitFor() != 0) {
                String output = readProcessOutput(process);

                Log.w(TAG, "Pinged failed for [" + PING_ADDRESS + "]. No internet? Output: " + output);
                return false;
            } else {
                Log.d(TAG, "Successfully pinged " + PING_ADDRESS + " in " +
                        TimeUtils.nanoDeltaMillis(t1) + " ms");
                return true;
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to ping " + PING_ADDRESS, e);
        } finally {
            // process is still null when exec itself threw, so there is nothing to destroy.
            if (process != null) {
                process.destroy();
            }
        }

        return false;
    }

    public Interceptor createNetworkInterceptor() {
        // Only an IOException marks the connection as failed, and it is rethrown so the caller
        // still sees the error.
        return chain -> {
            try {
                Response response = chain.proceed(chain.request());
                onRequestSuccessful();
                return response;
            } catch (IOException e) {
                onRequestFailed();
                throw e;
            }
        };
    }

    /**
     * Reads standard output first, then standard error, into one string through a shared 512-char
     * buffer. A read failure is logged, and any text already read is kept.
     */
    private static String readProcessOutput(Process process) {
        StringWriter writer = new StringWriter();

        char[] buffer = new char[512];
        int readCount;

        try {
            InputStreamReader inputStream = new InputStreamReader(process.getInputStream());
            while ((readCount = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                writer.write(buffer, 0, readCount);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read process standard output", e);
        }

        try {
            InputStreamReader inputStream = new InputStreamReader(process.getErrorStream());
            while ((readCount = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                writer.write(buffer, 0, readCount);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read process error output", e);
        }

        return writer.toString();
    }
}
