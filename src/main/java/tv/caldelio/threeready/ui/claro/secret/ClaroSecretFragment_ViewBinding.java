/*
 * Copies view references from an inflated layout into the fields of a ClaroSecretFragment, and
 * later clears them. The constructor looks up each view by its resource id under the given source
 * view and stores it on the target, cast to the expected widget class. unbind drops the stored
 * target and sets the same sixteen fields back to null. Construction comes first, and unbind can
 * succeed only once for each binding.
 */
package tv.caldelio.threeready.ui.claro.secret;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;

public class ClaroSecretFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were filled; unbind sets this to null so that a repeated call can
     * be detected.
     */
    private ClaroSecretFragment target;

    /**
     * Each lookup uses Butter Knife's Utils.findRequiredViewAsType, which throws an
     * IllegalStateException quoting the field description string if the id is absent under source
     * or the view is not of the requested class, so the layout must contain all sixteen ids. The
     * fields are assigned directly from this separate class, so they cannot be private in the
     * fragment.
     */
    public ClaroSecretFragment_ViewBinding(ClaroSecretFragment target, View source) {
        this.target = target;

        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'tvAppVersion'", TextView.class);
        target.btnSendLogs = Utils.findRequiredViewAsType(source, R.id.send_log_button, "field 'btnSendLogs'", Button.class);
        target.etTaskId = Utils.findRequiredViewAsType(source, R.id.et_task_id, "field 'etTaskId'", EditText.class);
        target.btnRestart = Utils.findRequiredViewAsType(source, R.id.restart_button, "field 'btnRestart'", Button.class);
        target.cbResetFti = Utils.findRequiredViewAsType(source, R.id.reset_fti, "field 'cbResetFti'", CheckBox.class);
        target.cbShowEpgEntryPoint = Utils.findRequiredViewAsType(source, R.id.show_epg_entry_point, "field 'cbShowEpgEntryPoint'", CheckBox.class);
        target.cbDeviceIdHeaderForCC = Utils.findRequiredViewAsType(source, R.id.device_id_header, "field 'cbDeviceIdHeaderForCC'", CheckBox.class);
        target.ccVersionLabel = Utils.findRequiredViewAsType(source, R.id.cc_version_label, "field 'ccVersionLabel'",TextView.class);
        target.ccRadioGroup = Utils.findRequiredViewAsType(source, R.id.cc_version_group, "field 'ccRadioGroup'",RadioGroup.class);
        target.ccStableRadioButton = Utils.findRequiredViewAsType(source, R.id.cc_stable, "field 'ccStableRadioButton'",RadioButton.class);
        target.ccPetRadioButton = Utils.findRequiredViewAsType(source, R.id.cc_pet, "field 'ccPetRadioButton'",RadioButton.class);
        target.ccProdRadioButton = Utils.findRequiredViewAsType(source, R.id.cc_prod, "field 'ccProdRadioButton'",RadioButton.class);

        // spinnerContainer is looked up as a LinearLayout, so the view with this id must be that
        // class or a subclass of it.
        target.spinnerContainer = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'spinnerContainer'",LinearLayout .class);
        target.geolocationSpinner = Utils.findRequiredViewAsType(source, R.id.geolocation_spinner, "field 'geolocationSpinner'",Spinner.class);

        target.allowLanguageSelection = Utils.findRequiredViewAsType(source, R.id.allow_language_selection,
                "field 'allowLanguageSelection'", CheckBox.class);

        target.ipAddress = Utils.findRequiredViewAsType(source, R.id.ip_address,
                "field 'ipAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        ClaroSecretFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the sixteen fields the constructor set, so the fragment keeps no view
        // references after this point.
        target.tvAppVersion = null;
        target.btnSendLogs = null;
        target.etTaskId = null;
        target.btnRestart = null;
        target.cbResetFti = null;
        target.cbShowEpgEntryPoint = null;
        target.cbDeviceIdHeaderForCC = null;
        target.ccVersionLabel = null;
        target.ccRadioGroup = null;
        target.ccStableRadioButton = null;
        target.ccPetRadioButton = null;
        target.ccProdRadioButton = null;
        target.spinnerContainer = null;
        target.geolocationSpinner = null;
        target.allowLanguageSelection = null;
        target.ipAddress = null;
    }
}
