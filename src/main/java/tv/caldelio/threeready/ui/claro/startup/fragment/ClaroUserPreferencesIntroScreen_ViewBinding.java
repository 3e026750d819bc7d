/*
 * Finds the intro screen's two buttons, title, body and icon by id in the root view and writes
 * them into the fragment, then nulls every one of them on unbind. The lookups go through
 * ButterKnife's findRequiredViewAsType, so a missing id or a view of the wrong type fails while
 * the binding is being built.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroUserPreferencesIntroScreen_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind, which uses its null value to detect a repeated call.
     */
    private ClaroUserPreferencesIntroScreen target;
    public ClaroUserPreferencesIntroScreen_ViewBinding(ClaroUserPreferencesIntroScreen target, View source) {
        this.target = target;
        target.okButton = Utils.findRequiredViewAsType(source,
                R.id.ok_button, "field 'okButton'", FontTextView.class);
        target.skipButton = Utils.findRequiredViewAsType(source,
                R.id.skip_button, "field 'skipButton'", FontTextView.class);
        target.title = Utils.findRequiredViewAsType(source,
                R.id.title, "field 'title'", FontTextView.class);
        target.body= Utils.findRequiredViewAsType(source,
                R.id.body, "field 'body'", FontTextView.class);
        target.icon = Utils.findRequiredViewAsType(source,
                R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ClaroUserPreferencesIntroScreen target = this.target;
        // A repeated unbind throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so this binding keeps no reference to the fragment.
        this.target = null;
        target.okButton = null;
        target.skipButton = null;
        target.title = null;
        target.body = null;
        target.icon = null;
    }
}
