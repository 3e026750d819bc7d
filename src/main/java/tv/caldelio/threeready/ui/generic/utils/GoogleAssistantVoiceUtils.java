package tv.caldelio.threeready.ui.generic.utils;

import android.content.Intent;

import tv.caldelio.threeready.api.log.Log;

/**
 * View intents sent by the voice assistant to the main activity.
 */
public class GoogleAssistantVoiceUtils {
    private static final String TAG = GoogleAssistantVoiceUtils.class.getName();

    private GoogleAssistantVoiceUtils() {
    }

    /**
     * No view intent content is acted on; the intent is only logged.
     */
    public static void handleGAActionViewIntent(Intent intent) {
        Log.d(TAG, "Action view intent : " + intent + ", data : " + intent.getData());
    }
}
