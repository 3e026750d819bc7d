/*
 * Connects a PrivacySettingsMoreInfoFragment to its inflated layout. The constructor looks up six
 * views by id under the given root and stores them in the fragment's fields. unbind later clears
 * those fields so the fragment no longer holds the views. The constructor must run once the layout
 * exists, and unbind may run only once per binding.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.ScrollPositionDetectionScrollView;

public class PrivacySettingsMoreInfoFragment_ViewBinding implements Unbinder {
    private PrivacySettingsMoreInfoFragment target;

    public PrivacySettingsMoreInfoFragment_ViewBinding(PrivacySettingsMoreInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, and
        // the quoted field name appears in that error message.
        target.mMoreInfoTitle = Utils.findRequiredViewAsType(source, R.id.more_info_title, "field 'mMoreInfoTitle'", TextView.class);
        target.mMoreInfoBody = Utils.findRequiredViewAsType(source, R.id.more_info_body, "field 'mMoreInfoBody'", TextView.class);
        target.mWatchVideoButton = Utils.findRequiredViewAsType(source, R.id.more_info_first_button, "field 'mWatchVideoButton'", TextView.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.more_info_second_button, "field 'mBackButton'", TextView.class);
        target.mScrollIndicator = Utils.findRequiredViewAsType(source, R.id.more_info_scroll_indicator, "field 'mScrollIndicator'", ImageView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.more_info_body_scrollview, "field 'mScrollView'", ScrollPositionDetectionScrollView.class);
    }

    @Override
    public void unbind() {
        PrivacySettingsMoreInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMoreInfoTitle = null;
        target.mMoreInfoBody = null;
        target.mWatchVideoButton = null;
        target.mBackButton = null;
        target.mScrollIndicator = null;
        target.mScrollView = null;
    }
}
