/*
 * An AlertDialog whose only change is the layout resource it returns. Its Builder builds the same
 * model as AlertDialog.Builder but pairs it with a ScrollableAlertDialog instance.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import tv.caldelio.threeready.ui.R;

/**
 * Alert dialog which uses a scrollable layout.
 */
public class ScrollableAlertDialog extends AlertDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.scrollable_alert_dialog;
    }

    public static class Builder extends AlertDialog.Builder {

        @Override
        public AlertDialog build() {
            DialogModel model = buildModel();
            AlertDialog dialog = new ScrollableAlertDialog();
            AlertDialog.newInstance(model, dialog);
            return dialog;
        }
    }
}
