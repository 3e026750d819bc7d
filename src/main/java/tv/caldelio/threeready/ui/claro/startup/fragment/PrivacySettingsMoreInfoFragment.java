/*
 * Builds the privacy more-info page once ButterKnife has bound its views in onViewCreated. The
 * page has a title, a scrollable body with an arrow indicator, and watch and back buttons, all
 * colored from the layout config and filled with text from the translator. The watch button starts
 * the tutorial on the playback manager and runs a fade-out animation; the navigator opens the
 * tutorial player with the step callback only when that animation finishes. The back button pops
 * the start fragment, while onBackPressed always returns true.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.TutorialPlayerData;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.claro.generic.navigator.ClaroNavigator;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.ScrollPositionDetectionScrollView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Fragment showing information about the privacy settings with the possibility to watch an associated video.
 */
public class PrivacySettingsMoreInfoFragment extends StartFragment {
    private static final String TAG = PrivacySettingsMoreInfoFragment.class.getCanonicalName();
    final ClaroNavigator mNavigator = Components.get(ClaroNavigator.class);
    private final Translator mTranslator = Components.get(Translator.class);
    /**
     * Looked up when the instance is created; it receives the tutorial data before the fade-out
     * starts.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    @BindView(R2.id.more_info_body_scrollview)
    ScrollPositionDetectionScrollView mScrollView;

    @BindView(R2.id.more_info_first_button)
    TextView mWatchVideoButton;
    @BindView(R2.id.more_info_second_button)
    TextView mBackButton;

    @BindView(R2.id.more_info_title)
    TextView mMoreInfoTitle;
    @BindView(R2.id.more_info_body)
    TextView mMoreInfoBody;

    @BindView(R2.id.more_info_scroll_indicator)
    ImageView mScrollIndicator;

    /**
     * Created in updateLayout; it also works as a guard against repeated clicks and is handed to
     * cancelAnimators in onDestroyView.
     */
    private Animator mFadeOutAnimator;

    /**
     * Stores the step callback that is later handed to the tutorial player.
     */
    public static PrivacySettingsMoreInfoFragment newInstance(StepCallback callback) {
        PrivacySettingsMoreInfoFragment fragment = new PrivacySettingsMoreInfoFragment();
        fragment.setStepCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateLayout reads any of the fields.
        ButterKnife.bind(this, view);
        updateLayout();
    }

    public void updateLayout() {
        final String testVideoUrl = mTranslator.get("FTI_PRIVACY_SETTINGS_VIDEO_LINK");
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // The background is set only when the view exists; otherwise it is left as it is.
        if (getView() != null) {
            getView().setBackgroundColor(layoutConfig.getBackgroundColor());
        }

        Log.d(TAG, "Start trailer playback. " + testVideoUrl);
        // A single instance is shared by the click handler and the animation listener, so
        // startTutorial and showTutorialPlayer receive the same data.
        final TutorialPlayerData tutorialPlayerData = new TutorialPlayerData(testVideoUrl, 0);

        mFadeOutAnimator = getFadeOutAnimation();
        // The player is not opened on click; it opens only once the fade-out reports that it has
        // finished.
        mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinished(Animator animation) {
                super.onAnimationFinished(animation);
                mNavigator.showTutorialPlayer(tutorialPlayerData, stepCallback);
            }
        });

        // The scroll bar stays hidden until the scroll view first gains focus.
        mScrollView.setVerticalScrollBarEnabled(false);

        mWatchVideoButton.setOnClickListener(v -> {
            // While the fade-out is running, further clicks are ignored, so the tutorial starts at
            // most once per animation run.
            if (mFadeOutAnimator.isStarted()) {
                return;
            }
            playbackDetailsManager.startTutorial(tutorialPlayerData);
            mFadeOutAnimator.start();
        });

        mBackButton.setOnClickListener(v -> mNavigator.popStartFragment());

        mWatchVideoButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));
        mBackButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));

        // Focus turns the bar on and stops it from fading; on focus loss it fades again but stays
        // enabled.
        mScrollView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.setVerticalScrollBarEnabled(true);
            }
            v.setScrollbarFadingEnabled(!hasFocus);
        });

        // The arrow hides only at the end of the body and is shown at the start or in the middle.
        mScrollView.setScrollListener(scrollPositionEnum -> {
            switch (scrollPositionEnum) {
                case END:
                    mScrollIndicator.setVisibility(View.INVISIBLE);
                    break;
                case START:
                case MIDDLE:
                    mScrollIndicator.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // Run once now and again on every layout change, because whether the body can scroll is
        // only known after it has been laid out.
        updateScrollViewArrow();
        mScrollView.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        updateScrollViewArrow()
        );

        mMoreInfoTitle.setTextColor(layoutConfig.getFontColor());
        // The body uses the font color dimmed by applyTransparencyToColor with a factor of 0.7,
        // while the title uses the font color unchanged.
        mMoreInfoBody.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));


        mWatchVideoButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        mBackButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

        mMoreInfoTitle.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_MORE_INFO_TITLE"));
        mMoreInfoBody.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_MORE_INFO_BODY"));

        mWatchVideoButton.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_MORE_INFO_BUTTON_WATCH_VIDEO"));
        mBackButton.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_MORE_INFO_BUTTON_BACK"));


        // Initial focus goes to the back button, not the watch button.
        mBackButton.requestFocus();

    }

    private void updateScrollViewArrow() {
        // The body takes focus only when it can scroll, so focus skips a body that already fits.
        if (mScrollView.isScrollable()) {
            mScrollIndicator.setVisibility(View.VISIBLE);
            mScrollView.setFocusable(true);
        } else {
            mScrollIndicator.setVisibility(View.INVISIBLE);
            mScrollView.setFocusable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent's teardown runs first, then the fade-out animator is handed to
        // AnimatorUtils.cancelAnimators.
        AnimatorUtils.cancelAnimators(mFadeOutAnimator);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the back key does not leave this page; the back button's
        // listener is what pops the fragment.
        return true;
    }

}
