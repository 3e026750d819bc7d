/*
 * Sets up the landing screen on top of the layout work done by the parent class, taking text from
 * the translator and colors from the layout config. The first button opens the QR code dialog
 * through the navigator. The second button marks the session as a guest, turns off the default
 * contract choice, pops the start fragment and reports the step as finished through the step
 * callback.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import butterknife.BindView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.claro.generic.navigator.ClaroNavigator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class ClaroLandingScreen extends ClaroFlavoredLandingScreen {
    /**
     * Looked up once when the instance is created and shared by the backgrounds of both buttons.
     */
    ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

    @BindView(R2.id.landing_first_button)
    FontTextView landing_first_button;

    @BindView(R2.id.explore_button)
    FontTextView exploreButton;

    @Override
    public void updateLayout() {
        // The parent's layout runs first, so the body text and logo set below are the last values
        // written to those shared views.
        super.updateLayout();

        body.setText(translator.get("FTI_LANDING_MESSAGE_NEW"));
        body.setTextColor(layoutConfig.getTransparentFontColor());

        logo.setImageDrawable(getResources().getDrawable(R.drawable.splashscreen_logo));
        landing_first_button.setText(translator.get("LANDING_FIRST_TIME_USER"));
        landing_first_button.setFontType(FontType.BOLD);
        landing_first_button.setBackground(UiUtils.createButtonBackground(getContext(), layoutConfig, buttonStyle));
        landing_first_button.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        // Both buttons get the same bold font, background and branding color list, and differ only
        // in text and click action.
        landing_first_button.setOnClickListener(view -> navigator.showQRCodeDialog());


        exploreButton.setText(translator.get("CONTINUE_AS_GUEST_BUTTON_NEW"));
        exploreButton.setFontType(FontType.BOLD);
        exploreButton.setBackground(UiUtils.createButtonBackground(getContext(), layoutConfig, buttonStyle));
        exploreButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        // Both flags are stored before the fragment is popped and the step callback fires, so any
        // code that runs after the step ends sees the guest state.
        exploreButton.setOnClickListener(view -> {
            Session.isGuest.put(getContext(), true);
            Settings.needsToSelectDefaultContract.put(getContext(), false);
            Components.get(ClaroNavigator.class).popStartFragment();
            stepCallback.onFinished();
        });
    }
}
