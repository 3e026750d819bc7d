/*
 * Looks up the three SaveEnergySettingsFragment views under the given root and stores them in its
 * fields. unbind nulls the fields and may be called only once; a repeat call throws because the
 * target was already cleared.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;

public class SaveEnergySettingsFragment_ViewBinding implements Unbinder {
    private SaveEnergySettingsFragment target;

    public SaveEnergySettingsFragment_ViewBinding(SaveEnergySettingsFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, and the error names the
        // quoted field.
        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.save_energy_title, "field 'mPageTitle'", TextView.class);
        target.mPageDescription = Utils.findRequiredViewAsType(source, R.id.save_energy_description, "field 'mPageDescription'", TextView.class);
        target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.save_energy_continue, "field 'mContinueButton'", TextView.class);
    }

    @Override
    public void unbind() {
        SaveEnergySettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPageTitle = null;
        target.mPageDescription = null;
        target.mContinueButton = null;
    }
}
