/*
 * Declares a startup fragment whose title, description and continue button are bound from layout
 * ids; it adds no behavior beyond StartFragment.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class SaveEnergySettingsFragment extends StartFragment {

    @BindView(R2.id.save_energy_title)
    TextView mPageTitle;

    @BindView(R2.id.save_energy_description)
    TextView mPageDescription;

    @BindView(R2.id.save_energy_continue)
    TextView mContinueButton;

}
