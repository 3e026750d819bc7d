/*
 * Shows the landing start step with a title and a login button styled from the layout and button
 * config. Pressing login clears the guest flag and the default-contract selection flag, pops the
 * start fragment through ClaroNavigator and finishes the step through the step callback. The back
 * key is swallowed, so the user cannot leave this step that way. The button takes focus once it is
 * laid out.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.claro.generic.navigator.ClaroNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class ClaroFlavoredLandingScreen extends StartFragment {

    protected final Navigator navigator = Components.get(Navigator.class);

    /**
     * Builds and returns a ClaroLandingScreen, not this class, with the given step callback set.
     */
    public static ClaroLandingScreen newInstance(StepCallback stepCallback) {
        ClaroLandingScreen landingFtiFragment = new ClaroLandingScreen();
        landingFtiFragment.setStepCallback(stepCallback);
        return landingFtiFragment;
    }

    @BindView(R2.id.login_button)
    FontTextView login;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.logo)
    ImageView logo;

    @BindView(R2.id.body)
    TextView body;

    /**
     * Both are fetched when the fragment is constructed, so Translator and LayoutConfig must
     * already be registered in Components by then.
     */
    protected Translator translator = Components.get(Translator.class);
    protected LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landing_screen_claro, container, false);
    }

    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        updateLayout();
    }

    /**
     * Returning true for back consumes the key, so the step stays on screen; every other key goes
     * to the parent handler.
     */
    public boolean onKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }

    public void updateLayout() {
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

        // Update title color and text.
        title.setText(translator.get("FTI_LANDING_SCREEN_TITLE_NEW"));
        title.setTextColor(layoutConfig.getFontColor());

        // Update login button color and text.
        login.setText(translator.get("NEW_LOGIN_BUTTON"));
        login.setFontType(FontType.BOLD);
        login.setBackground(UiUtils.createButtonBackground(getContext(), layoutConfig, buttonStyle));
        login.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

        // The flags are written first, so they are already false when the fragment is popped and
        // onFinished runs.
        login.setOnClickListener((v) -> {
            Session.isGuest.put(getContext(), false);
            Settings.needsToSelectDefaultContract.put(getContext(), false);
            Components.get(ClaroNavigator.class).popStartFragment();
            stepCallback.onFinished();
        });

        // When the button gains focus, any open soft keyboard for this window is hidden.
        login.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
            }
        });

        // Focus to login button.
        login.post(() -> login.requestFocus());
    }
}
