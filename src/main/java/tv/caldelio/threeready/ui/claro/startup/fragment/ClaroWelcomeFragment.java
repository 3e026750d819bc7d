/*
 * Welcome step screen for this flavour. The factory builds a plain instance, and onCreateView
 * swaps in the operator's own layout; all other behaviour comes from WelcomeFragment.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;

/**
 * Welcome screen with the operator logo.
 */
public class ClaroWelcomeFragment extends WelcomeFragment {

    public static ClaroWelcomeFragment newInstance() {
        return new ClaroWelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_welcome_claro, container, false);
    }
}
