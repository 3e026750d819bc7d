package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Parental control setup step that only declares its views. The m-prefixed fields are bound by the
 * matching binding class.
 */
public class ParentalControlSetupFragment extends StartFragment {

    @BindView
    TextView mTitle;
    @BindView
    TextView mBody;
    @BindView
    TextView mNote;
    @BindView
    FontTextView mDeactivateButton;
    @BindView
    FontTextView mActivateButton;
}
