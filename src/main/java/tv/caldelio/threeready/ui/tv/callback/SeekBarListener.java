package tv.caldelio.threeready.ui.tv.callback;

import tv.caldelio.threeready.player.contract.SeekDirection;

/**
 * Interface definition for a listener to receive callbacks from a seek bar.
 */
public interface SeekBarListener {

    /**
     * The seek direction is given only when tracking starts, not on later callbacks.
     */
    void onStartTrackingTouch(SeekDirection direction);

    void onTrackingTouch();

    void onStopTrackingTouch();

    void onPrimaryProgressChanged(long diff);

    void onProgressCompleted();
}
