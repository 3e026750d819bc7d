/*
 * Looks up the six views of PrivacySettingsFragment in the root view and writes them into the
 * fragment, then sets them back to null on unbind. Each lookup uses ButterKnife's
 * findRequiredViewAsType with a resource id whose name differs from the field name, for example
 * text_content_tv for the body, so the layout must contain those exact ids.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;

public class PrivacySettingsFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; a null value means the fields were already cleared.
     */
    private PrivacySettingsFragment target;

    public PrivacySettingsFragment_ViewBinding(PrivacySettingsFragment target, View source) {
        this.target = target;

        // All three buttons are bound as plain TextView, so any TextView subclass in the layout
        // fits.
        target.mAgreeButton = Utils.findRequiredViewAsType(source,
                R.id.privacy_settings_agree_button, "field 'mAgreeButton'", TextView.class);
        target.mMoreInfoButton = Utils.findRequiredViewAsType(source,
                R.id.privacy_settings_more_info_button, "field 'mMoreInfoButton'", TextView.class);
        target.mDeclineButton = Utils.findRequiredViewAsType(source,
                R.id.privacy_settings_decline_button, "field 'mDeclineButton'", TextView.class);
        target.mPrivacySettingsTitle = Utils.findRequiredViewAsType(source,
                R.id.privacy_title_tv, "field 'mPrivacySettingsTitle'", TextView.class);
        target.mPrivacySettingsBody = Utils.findRequiredViewAsType(source,
                R.id.text_content_tv, "field 'mPrivacySettingsBody'", TextView.class);
        target.mPrivacySettingsNote = Utils.findRequiredViewAsType(source,
                R.id.note_bene_tv, "field 'mPrivacySettingsNote'", TextView.class);
    }

    @Override
    public void unbind() {
        PrivacySettingsFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAgreeButton = null;
        target.mMoreInfoButton = null;
        target.mDeclineButton = null;
        target.mPrivacySettingsTitle = null;
        target.mPrivacySettingsBody = null;
        target.mPrivacySettingsNote = null;
    }
}
