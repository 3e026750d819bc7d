/*
 * Holds the consent start step's accept button, note, title and body views, which ButterKnife
 * fills from the layout through the matching ViewBinding class; no behaviour is defined here.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Start screen which asks the user for consent.
 */
public class ClaroConsentScreen extends StartFragment {
    @BindView(R2.id.accept_button)
    FontTextView acceptBtn;

    @BindView(R2.id.note)
    TextView note;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;
}
