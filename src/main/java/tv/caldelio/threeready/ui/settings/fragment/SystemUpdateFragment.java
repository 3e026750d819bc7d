/*
 * Declares the title, description, OK button and progress bar of the system update screen, bound
 * by id from its layout. It holds no logic, so the views stay null until binding runs and again
 * after unbind.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SystemUpdateFragment extends BaseFragment {

    @BindView(R.id.system_update_title)
    FontTextView titleView;

    @BindView(R.id.system_update_description)
    FontTextView descriptionView;

    @BindView(R.id.system_update_ok)
    Button okButton;

    @BindView(R.id.system_update_progress_bar)
    ProgressBar checkProgressBar;

}
