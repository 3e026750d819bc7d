package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Declares only bound views and adds no behaviour beyond StartFragment.
 */
public class SaveEnergySettingsFragment extends StartFragment {

    @BindView
    TextView mPageTitle;

    @BindView
    TextView mPageDescription;

    @BindView
    TextView mContinueButton;

}
