package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Start step that only declares its views. The spinner and the page container are filled in by the
 * binding class.
 */
public class ClaroUserPreferencesScreen extends StartFragment {

    @BindView
    FontTextView finishButton;

    @BindView
    FontTextView title;

    @BindView
    FontTextView body;

    @BindView
    FrameLayout pageContainer;

    @BindView
    ProgressBar progressBar;
}
