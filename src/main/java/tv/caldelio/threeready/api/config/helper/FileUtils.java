/*
 * Reads and writes app-private files and bundled JSON assets for the config layer. Every JSON read
 * goes through one shared Gson instance with custom adapters, so assets and saved files parse the
 * same way. Translation and error-handler lookups catch failures and fall back to empty results.
 * The raw stream copy and the typed readers let exceptions reach the caller, and closeSafe lets
 * cleanup in finally blocks log instead of throw.
 */
package tv.caldelio.threeready.api.config.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.ITranslationResponse;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemDeserializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Utility class for manipulating files.
 *
 */

public class FileUtils {

    static final String TAG = LogTag.makeTag(FileUtils.class);

    private static Gson sGson;

    /**
     * Built on first use and then reused; registering the String[] and ModuleItem adapters here
     * means every readFromFile and readJsonFromAssets call applies them.
     */
    private static Gson getGson() {
        if (sGson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(String[].class, new FilterGsonConverter());
            builder.registerTypeAdapter(ModuleItem.class, new ModuleItemDeserializer());
            sGson = builder.create();
        }
        return sGson;
    }

    /**
     * Saves the stream to a file named by languageCode in the app's files directory, replacing any
     * earlier content, by copying 10 KB chunks until read returns -1. The input stream is left
     * open for the caller to close.
     */
    public static void writeToFile(InputStream inputStream, String languageCode, Context context) throws IOException {
        File file = new File(context.getFilesDir(), languageCode);
        OutputStream os = new FileOutputStream(file);
        try {
            final byte[] buf = new byte[10240];
            int read;
            while ((read = inputStream.read(buf)) != -1)
                os.write(buf, 0, read);
            os.flush();
        } finally {
            closeSafe(os);
        }
    }

    /**
     * Logs and swallows every failure, so callers cannot tell whether the data was written.
     */
    public static void writeToFile(Context context, String filename, String data) {
        FileWriter file = null;
        try {
            file = new FileWriter(new File(context.getFilesDir(), filename));
            file.write(data);
        } catch (Exception e) {
            Log.e(TAG, "Exception while writing file[" + filename + "]", e);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    Log.e(TAG, "Could not close the file[" + filename + "]", e);
                }
            }
        }
    }

    /**
     * Parses a file from the app's files directory. A missing file raises FileNotFoundException
     * from openFileInput, and streamReader is then still null, which closeSafe ignores.
     */
    public static <T> T readFromFile(Context context, String filename, Class<T> type) throws IOException {
        InputStreamReader streamReader = null;
        try {
            FileInputStream fis = context.openFileInput(filename);
            streamReader = new InputStreamReader(fis);
            return getGson().fromJson(streamReader, type);
        } finally {
            closeSafe(streamReader);
        }
    }

    /**
     * Accepts null and never throws, since close failures are only logged, so it can sit in
     * finally blocks without masking the primary exception.
     */
    public static void closeSafe(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception e) {
            Log.e(TAG, "Failed to close closeable", e);
        }
    }

    public static <T> T readJsonFromAssets(Context context, String file, Class<T> classOfT) throws Exception {
        // Opened before the try, so a missing asset throws straight to the caller with nothing
        // left to close.
        InputStream is = context.getAssets().open(file);
        InputStreamReader streamReader = new InputStreamReader(is);
        try {
            return getGson().fromJson(streamReader, classOfT);
        } finally {
            closeSafe(streamReader);
        }
    }


    /**
     * Get the translations for a specific locale.
     * @param translationFile The name of the translation file for the locale in assets.
     * @param context The context to access the assets on the device.
     * @return The mapping of the translations or empty map if the file couldn't be found.
     */
    public static Map<String, String> getLocalTranslations(String translationFile, Context context, Class<? extends ITranslationResponse> translationClass) {
        return readTranslation(context, translationFile, translationClass);
    }

    public static List<ErrorConfig> getErrorHandlers(Context context) {
        try {
            // Arrays.asList returns a fixed-size list and the fallback is the immutable empty
            // list, so callers must not add to either.
            return Arrays.asList(readJsonFromAssets(context, "error_config.json", ErrorConfig[].class));
        } catch (Exception e) {
            Log.e(TAG, "Could not read error handlers.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Read the content of the translations file.
     * @param context The context to read the translation file.
     * @param localTranslationFile The file of the translations.
     * @return The translations from the provided file or empty map if the file couldn't be found.
     */
    private static Map<String, String> readTranslation(Context context, String localTranslationFile, Class<? extends ITranslationResponse> translationClass) {
        // A missing asset, a parse error, or a null parse result (whose getTranslations call
        // throws NullPointerException) all land in the catch and yield a new mutable empty map.
        try {
            return readJsonFromAssets(
                    context,
                    localTranslationFile,
                    translationClass)
                    .getTranslations();
        } catch (Exception e) {
            Log.e("Could not find translations in " + localTranslationFile, e);
            return new HashMap<>();
        }
    }
}
