package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Privacy settings step that only declares its views. Its three buttons are typed as plain
 * TextView.
 */
public class PrivacySettingsFragment extends StartFragment {

    @BindView
    TextView mAgreeButton;
    @BindView
    TextView mMoreInfoButton;
    @BindView
    TextView mDeclineButton;

    @BindView
    TextView mPrivacySettingsTitle;
    @BindView
    TextView mPrivacySettingsBody;
    @BindView
    TextView mPrivacySettingsNote;
}
