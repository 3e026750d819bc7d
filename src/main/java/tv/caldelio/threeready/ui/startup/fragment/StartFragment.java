/*
 * Base for startup step screens. It holds the step callback that the flow uses to move on, gives a
 * fade-out of the fragment's root view, and sets a text view's text from a translation key along
 * with a colour.
 */
package tv.caldelio.threeready.ui.startup.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public abstract class StartFragment extends BaseFragment {
    public final String TAG = LogTag.makeTag(getClass());

    private Translator translator = Components.get(Translator.class);

    public StepCallback stepCallback;

    public Animator getFadeOutAnimation() {
        // The animation targets the root view returned at call time, so call this only after the
        // view exists.
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(getView(), View.ALPHA,
                1f, 0f);
        // Alpha goes from 1 to 0 over 1000 ms.
        fadeOutAnimator.setDuration(1000);
        return fadeOutAnimator;
    }

    public void setStepCallback(StepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    protected void decorateTextView(TextView textView, String key, int color) {
        textView.setText(translator.get(key));
        textView.setTextColor(color);
    }
}
