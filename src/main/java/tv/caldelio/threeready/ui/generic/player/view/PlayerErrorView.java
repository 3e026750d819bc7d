/*
 * Shows playback errors as a translated message and an error code, fading the view in and out over
 * 50 ms. showError gets the priority and message from ErrorHelper and displays only when the new
 * priority beats mCurrentErrorPriority; hideError fades the view out and resets that priority.
 * handleKeyDown turns a center press on a visible DEVICE_MANAGMENT_ISSUE error into navigation to
 * the account page, but only while the content fragment is a BasePlayerFragment.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment;

/**
 *  Player error view.
 */
public class PlayerErrorView extends RelativeLayout {

    static final String TAG = LogTag.makeTag(PlayerErrorView.class);

    private final Translator mTranslator= Components.get(Translator.class);
    protected final ErrorHelper mErrorHelper = Components.get(ErrorHelper.class);
    private final Navigator navigator = Components.get(Navigator.class);

    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.error_code_text)
    TextView mErrorCodeText;

    Animator mAnimator;
    /**
     * Priority of the error on screen. MIN_VALUE means none is shown, so the next error with any
     * higher priority is displayed.
     */
    int mCurrentErrorPriority = Integer.MIN_VALUE;

    private Error error = null; // save the last displayed error

    public PlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void initialize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.player_error_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    public void handleKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key is acted on only when the last stored error has a code, the view is visible
            // and the content fragment is a BasePlayerFragment.
            if (error != null
                    && error.getErrorCode() != null
                    && getVisibility() == VISIBLE
                    && navigator.getContentFragment() instanceof BasePlayerFragment) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        && error.getErrorCode().equals(PlaybackException.Reason.DEVICE_MANAGMENT_ISSUE.getCode())) {
                    // Cleared before navigating, so a repeated center press does not open the
                    // account page again.
                    error = null;
                    navigator.showMyAccountPage(MyAccountFragment.FlowType.P014_ERROR_FLOW);
                }
            }
        }
    }

    public void showError(Error error) {
        Log.d(TAG, "show error message");
        // Stored before the priority check, so handleKeyDown works with the latest error passed
        // in.
        this.error = error;
        ErrorConfig errorConfig = mErrorHelper.getErrorConfig(error);
        String message = mErrorHelper.getErrorMessage(error);
        String code = error.getErrorCode();

        int priority = errorConfig.getPriority();
        // show error if the new error's priority is greater than the old error's.
        if (mCurrentErrorPriority < priority) {
            // Only a strictly higher priority wins: with 5 shown, a 3 or another 5 is ignored, and
            // a 7 replaces it and becomes the new current priority.
            mCurrentErrorPriority = priority;
            mErrorText.setText(message);

            if (code == null) {
                // A missing code empties the code line instead of showing only the label.
                mErrorCodeText.setText(null);
            } else {
                mErrorCodeText.setText(mTranslator.get("ERR_CODE") + " " + code);
            }

            Log.error(TAG, "playback error", error);
            fadeErrorIn();
        }
    }

    public void hideError() {
        Log.d(TAG, "Hide player error");
        fadeErrorOut();

        // Reset right away rather than when the fade ends, so an error shown during the fade-out
        // is not compared with the old priority.
        mCurrentErrorPriority = Integer.MIN_VALUE;
    }

    public boolean isErrorMessageDisplayed(String message) {
        return mErrorText.getText().equals(message);
    }

    private void fadeErrorIn() {
        // Listeners are removed before cancelling, so a running fade-out's listener cannot hide
        // the view or clear the texts that were just set.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }

        // Alpha is reset so each fade-in starts from fully transparent.
        setAlpha(0f);
        setVisibility(VISIBLE);

        mAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0, 1F);
        mAnimator.setDuration(50);
        mAnimator.start();
    }

    private void fadeErrorOut() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        // Always starts from fully opaque, even when it interrupts an unfinished fade-in.
        mAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1F, 0F);
        mAnimator.setDuration(50);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinished(Animator animator) {
                super.onAnimationFinished(animator);
                // The texts are cleared only after the fade ends, so they stay readable while the
                // view fades.
                setVisibility(GONE);
                mErrorCodeText.setText(null);
                mErrorText.setText(null);
            }
        });
        mAnimator.start();
    }
}
