/*
 * Looks up the four views of ClaroPreInstalledAppsScreen in the given root view and stores them in
 * the fragment's fields, then sets them back to null on unbind. Each lookup uses ButterKnife's
 * findRequiredViewAsType, which fails when the id is missing or the view has another type.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroPreInstalledAppsScreen_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks the binding as already cleared.
     */
    private ClaroPreInstalledAppsScreen target;
    public ClaroPreInstalledAppsScreen_ViewBinding(ClaroPreInstalledAppsScreen target, View source) {
        this.target = target;
        target.acceptBtn = Utils.findRequiredViewAsType(source,
                R.id.accept_button, "field 'acceptBtn'", FontTextView.class);
        target.title = Utils.findRequiredViewAsType(source,
                R.id.title, "field 'title'", TextView.class);
        target.body= Utils.findRequiredViewAsType(source,
                R.id.body, "field 'body'", TextView.class);
        target.installedListGrid = Utils.findRequiredViewAsType(source,
                R.id.installed_list, "field 'installedListGrid'", HorizontalGridView.class);
    }

    @Override
    public void unbind() {
        ClaroPreInstalledAppsScreen target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.acceptBtn = null;
        target.title = null;
        target.body = null;
        // This class has no parent binding, so clearing its own fields ends the unbind.
        target.installedListGrid = null;
    }
}
