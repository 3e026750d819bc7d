/*
 * Reads and writes values in the app's default SharedPreferences, storing lists and arbitrary
 * objects as Gson JSON strings under the given key. Each write uses apply(), which updates the
 * in-memory values at once and persists to disk asynchronously, so a read right after a write
 * already sees the new value.
 */
package tv.caldelio.threeready.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPreferencesUtils {
    protected static void putStringValue(Context context, String key, String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(key, value).apply();
    }

    protected static String getStringValue(Context context, String key, String defaultValue){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, defaultValue);
    }

    public static void putBooleanValue(Context context, String key, Boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The third argument is the default returned when the key is absent, not a value to store.
     */
    public static Boolean getBooleanValue(Context context, String key, Boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, value);
    }

    public static void putLongArrayListValues(Context context, String key, ArrayList<Long> values) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        // A list such as [3, 7] is stored as the string "[3,7]".
        String json = gson.toJson(values);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * defaultValue is JSON text, parsed only when the key is absent; a null default then yields
     * null, since Gson returns null for null input.
     */
    public static ArrayList<Long> getLongArrayListValues(Context context, String key, String defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(key, defaultValue);
        // The TypeToken keeps the element type Long; parsing against the raw ArrayList class would
        // give Gson's default Double numbers instead.
        Type type = new TypeToken<ArrayList<Long>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public static void putObject(Context context, String key, Object value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.apply();
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz, T defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is used only when the key is absent; a null object saved by putObject is
        // stored as the text "null" and comes back as null, not as defaultValue.
        if (pref.contains(key)) {
            Gson gson = new Gson();
            String json = pref.getString(key, "");
            return gson.fromJson(json, clazz);
        }

        return defaultValue;
    }
}
