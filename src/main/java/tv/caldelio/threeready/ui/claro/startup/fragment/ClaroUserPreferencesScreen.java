/*
 * Declares the views of a startup step: a finish button, a title, a body, a page container and a
 * loading spinner. View binding fills these fields, and the class adds no behavior to
 * StartFragment.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class ClaroUserPreferencesScreen extends StartFragment {

    @BindView(R2.id.finish_button)
    FontTextView finishButton;

    @BindView(R2.id.title)
    FontTextView title;

    @BindView(R2.id.body)
    FontTextView body;

    @BindView(R2.id.page_container)
    FrameLayout pageContainer;

    @BindView(R2.id.loading_spinner)
    ProgressBar progressBar;
}
