/*
 * Declares the views of a startup step: a horizontal grid, a title, a body and an accept button.
 * View binding fills these fields, and the class adds no behavior of its own to StartFragment.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class ClaroPreInstalledAppsScreen extends StartFragment {

    @BindView(R2.id.installed_list)
    HorizontalGridView installedListGrid;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;

    @BindView(R2.id.accept_button)
    FontTextView acceptBtn;
}
