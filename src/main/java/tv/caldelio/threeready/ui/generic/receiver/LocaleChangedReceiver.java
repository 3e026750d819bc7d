/*
 * Resets the audio, subtitle and UI language settings whenever the system locale changes;
 * getIntentFilter limits the receiver to that one action.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Broadcast receiver responsible for reacting to system locale change.
 */

public class LocaleChangedReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            // All three settings get the same value: the device language if it is en or pt and
            // language selection is allowed, otherwise pt.
            Settings.audioLanguage.put(context, FlavoredLocaleUtils.getApplicationLanguage());
            Settings.subtitlesLanguage.put(context, FlavoredLocaleUtils.getApplicationLanguage());
            Settings.uiLanguage.put(context, FlavoredLocaleUtils.getApplicationLanguage());
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
    }
}
