package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.ImageView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Start step that only declares its views. The title and body are FontTextView here, so their
 * binding must look them up as that type.
 */
public class ClaroUserPreferencesIntroScreen extends StartFragment {
    @BindView
    FontTextView okButton;
    @BindView
    FontTextView skipButton;

    @BindView
    FontTextView title;

    @BindView
    FontTextView body;

    @BindView
    ImageView icon;
}
