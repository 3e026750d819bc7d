/*
 * Callback through which a dialog hands back the selected date as a long.
 */
package tv.caldelio.threeready.ui.generic.dialog;

public interface OnDateSelectedListener {
    void onSelectDate(long date);
}
