package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Declares the views of the privacy settings step: agree, more info and decline buttons, plus a
 * title, a body and a note. View binding fills these fields; the class adds no behavior to
 * StartFragment.
 */
public class PrivacySettingsFragment extends StartFragment {

    @BindView(R2.id.privacy_settings_agree_button)
    TextView mAgreeButton;
    @BindView(R2.id.privacy_settings_more_info_button)
    TextView mMoreInfoButton;
    @BindView(R2.id.privacy_settings_decline_button)
    TextView mDeclineButton;

    @BindView(R2.id.privacy_title_tv)
    TextView mPrivacySettingsTitle;
    @BindView(R2.id.text_content_tv)
    TextView mPrivacySettingsBody;
    @BindView(R2.id.note_bene_tv)
    TextView mPrivacySettingsNote;
}
