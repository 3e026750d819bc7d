package tv.caldelio.threeready.ui.startup.fragment;

import android.view.KeyEvent;

/**
 * Base class of the welcome screen, shown while the startup loads the config and content.
 * The startup flow removes it, so back is kept from leaving it.
 */
public abstract class WelcomeFragment extends StartFragment {

    @Override
    public boolean onKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }
}
