/*
 * Finds the five views of ParentalControlSetupFragment by id in the root view and assigns them to
 * the fragment's fields, then nulls all five on unbind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, so a missing id or a wrong view type fails when the binding is created.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ParentalControlSetupFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until the first unbind; null afterwards.
     */
    private ParentalControlSetupFragment target;

    public ParentalControlSetupFragment_ViewBinding(ParentalControlSetupFragment target,
            View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.title, "field 'mTitle'", TextView.class);
        target.mBody = Utils.findRequiredViewAsType(source,
                R.id.body, "field 'mBody'", TextView.class);
        target.mNote = Utils.findRequiredViewAsType(source,
                R.id.note, "field 'mNote'", TextView.class);
        // Both buttons are bound as FontTextView, while title, body and note only need to be a
        // TextView.
        target.mDeactivateButton = Utils.findRequiredViewAsType(source,
                R.id.deactivate_button, "field 'mDeactivateButton'", FontTextView.class);
        target.mActivateButton = Utils.findRequiredViewAsType(source,
                R.id.activate_button, "field 'mActivateButton'", FontTextView.class);
    }

    @Override
    public void unbind() {
        ParentalControlSetupFragment target = this.target;
        // Guards against a double unbind, which throws.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mBody = null;
        target.mNote = null;
        target.mDeactivateButton = null;
        target.mActivateButton = null;
    }
}
