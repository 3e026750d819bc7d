package tv.caldelio.threeready.ui.settings.fragment;

import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;

import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * The title, description, OK button and progress bar are assigned by
 * SystemUpdateFragment_ViewBinding.
 */
public class SystemUpdateFragment extends BaseFragment {

    @BindView
    FontTextView titleView;

    @BindView
    FontTextView descriptionView;

    @BindView
    Button okButton;

    @BindView
    ProgressBar checkProgressBar;

}
