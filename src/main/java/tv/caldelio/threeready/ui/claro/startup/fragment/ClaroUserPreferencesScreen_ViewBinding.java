/*
 * Fills the five view fields of ClaroUserPreferencesScreen from the root view and empties them
 * again on unbind. Each field is found by id through ButterKnife's findRequiredViewAsType, so the
 * fragment's layout must contain every id, including page_container and loading_spinner, with
 * matching view types.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroUserPreferencesScreen_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and reset to null by the first unbind call.
     */
    private ClaroUserPreferencesScreen target;
    public ClaroUserPreferencesScreen_ViewBinding(ClaroUserPreferencesScreen target, View source) {
        this.target = target;
        target.finishButton = Utils.findRequiredViewAsType(source,
                R.id.finish_button, "field 'finishButton'", FontTextView.class);
        target.title = Utils.findRequiredViewAsType(source,
                R.id.title, "field 'title'", FontTextView.class);
        target.body= Utils.findRequiredViewAsType(source,
                R.id.body, "field 'body'", FontTextView.class);
        // The container is bound as a FrameLayout, so the view with this id must be a FrameLayout
        // or one of its subclasses.
        target.pageContainer = Utils.findRequiredViewAsType(source,
                R.id.page_container, "field 'pageContainer'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.loading_spinner, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ClaroUserPreferencesScreen target = this.target;
        // An unbind call that comes after the bindings were cleared throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.finishButton = null;
        target.title = null;
        target.body = null;
        target.pageContainer = null;
        target.progressBar = null;
    }
}
