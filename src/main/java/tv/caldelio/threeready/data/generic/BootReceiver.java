/*
 * On boot completion, records the new boot id in Settings, notifies observers of the boot-id URI,
 * and keeps a list of boot timestamps in shared preferences under reboot_data. The list is pruned
 * to the last 24 hours before the current time is appended. Other actions are only logged.
 */
package tv.caldelio.threeready.data.generic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.makeTag(BootReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive(action[" + intent.getAction() + "])");

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // reboot occurred - boot id has to change
            Settings.bootId.put(context, FlavoredDeviceUtils.getBootId());
            // The id is stored before notifying, so observers reacting to the change can read the
            // new value.
            Log.v(TAG, "Notify change on " + ConfigContract.Settings.BOOT_ID_CHANGED_URI);
            context.getContentResolver().notifyChange(ConfigContract.Settings.BOOT_ID_CHANGED_URI, null);

            // boot occurred - store the boot time stamp in the shared preferences
            ArrayList<Long> rebootList = SharedPreferencesUtils.getLongArrayListValues(context, "reboot_data", null);
            // A missing or empty list starts fresh with only the current time. Otherwise older
            // entries are dropped: at time T, an entry at T minus 25 hours is removed, one at T
            // minus 2 hours stays, then T is added.
            if (rebootList != null && rebootList.size() > 0) {
                long currentTime = System.currentTimeMillis();
                long dayBeforeMillis = currentTime - TimeUnit.HOURS.toMillis(24);

                // only reboot occurrences from last 24h
                rebootList.removeIf(aLong -> aLong < dayBeforeMillis);

                // append the boot time stamp
                rebootList.add(currentTime);
            } else {
                rebootList = new ArrayList<>();
                rebootList.add(System.currentTimeMillis());
            }

            // The list is written back under the same key, so the next boot reads the pruned
            // history.
            SharedPreferencesUtils.putLongArrayListValues(context, "reboot_data", rebootList);
        }
    }
}
