/*
 * Declares the views of a parental control setup step: a title, a body, a note, and deactivate and
 * activate buttons. View binding fills these fields; the class adds no behavior to StartFragment.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class ParentalControlSetupFragment extends StartFragment {

    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.body)
    TextView mBody;
    @BindView(R2.id.note)
    TextView mNote;
    @BindView(R2.id.deactivate_button)
    FontTextView mDeactivateButton;
    @BindView(R2.id.activate_button)
    FontTextView mActivateButton;
}
