/*
 * Declares the views of a startup step: OK and skip buttons, a title, a body and an icon. View
 * binding fills these fields; the class adds no behavior to StartFragment.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.ImageView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class ClaroUserPreferencesIntroScreen extends StartFragment {
    @BindView(R2.id.ok_button)
    FontTextView okButton;
    @BindView(R2.id.skip_button)
    FontTextView skipButton;

    @BindView(R2.id.title)
    FontTextView title;

    @BindView(R2.id.body)
    FontTextView body;

    @BindView(R2.id.icon)
    ImageView icon;
}
