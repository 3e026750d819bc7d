/*
 * Single no-argument callback reporting that a time value has changed.
 */
package tv.caldelio.threeready.ui.claro.tvguide.listener;

public interface TimeChangedListener {
    void onTimeChanged();
}
