/*
 * Single no-argument callback, invoked when a date picker click happens.
 */
package tv.caldelio.threeready.ui.claro.tvguide.listener;

public interface DatePickerClickListener {
    void onClick();
}
