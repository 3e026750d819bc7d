package tv.caldelio.threeready.ui.generic.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.util.Consumer;

import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;

/**
 * Follows the screen state: the consumer gets true when the screen turns on and false when it
 * turns off (standby).
 */
public class FlavoredPowerStateReceiver extends BaseBroadcastReceiver {

    private final Consumer<Boolean> mScreenStateListener;
    private boolean mInStandBy;

    public FlavoredPowerStateReceiver(Consumer<Boolean> screenStateListener) {
        mScreenStateListener = screenStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            mInStandBy = true;
            mScreenStateListener.accept(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            mScreenStateListener.accept(true);
        }
    }

    /**
     * Whether the box went to standby since the last call: the state is reported once, to the
     * start that follows the standby.
     */
    public boolean isInStandBy() {
        boolean inStandBy = mInStandBy;
        mInStandBy = false;
        return inStandBy;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }
}
