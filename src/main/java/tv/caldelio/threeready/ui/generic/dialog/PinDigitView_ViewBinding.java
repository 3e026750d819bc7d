/*
 * Binds PinDigitView's mDigitView to the ImageView with id digit inside the given source view,
 * through Utils.findRequiredViewAsType. unbind clears that field and drops the target, so a second
 * call throws.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class PinDigitView_ViewBinding implements Unbinder {

    private PinDigitView target;

    public PinDigitView_ViewBinding(PinDigitView target, View source) {
        this.target = target;
        target.mDigitView = Utils.findRequiredViewAsType(source, R.id.digit, "field 'mDigitView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PinDigitView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDigitView = null;
    }
}
