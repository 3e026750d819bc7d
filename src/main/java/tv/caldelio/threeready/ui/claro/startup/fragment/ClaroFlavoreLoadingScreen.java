package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Loading screen of the startup. It finishes its step as soon as it is shown and stays while the
 * next steps run behind it.
 */
public class ClaroFlavoreLoadingScreen extends StartFragment {

    public static ClaroFlavoreLoadingScreen newInstance(StepCallback stepCallback) {
        ClaroFlavoreLoadingScreen loadingScreen = new ClaroLoadingScreen();
        loadingScreen.setStepCallback(stepCallback);
        return loadingScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading_screen_claro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (stepCallback != null) {
            stepCallback.onFinished();
            // A re-created view must not finish a later step.
            stepCallback = null;
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }
}
