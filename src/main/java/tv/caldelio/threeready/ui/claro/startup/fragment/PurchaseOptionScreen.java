/*
 * Shows a startup screen offering purchase options for a content item, with a title, a description
 * and a skip button styled from the layout configuration. Creating the view inflates the layout,
 * binds the annotated fields and then styles the texts, so the views exist before updateLayout
 * touches them. Subclasses supply the item, and pressing skip ends the startup step and opens that
 * item's details page. The back key is swallowed, so the skip button is the way forward.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

public abstract class PurchaseOptionScreen extends StartFragment {

    protected final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final BucketManager bucketManager = Components.get(BucketManager.class);
    protected final ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter();
    /**
     * Starts as an empty disposable so onDestroy can dispose it even when nothing was ever
     * assigned.
     */
    protected Disposable disposable = Disposables.empty();

    @BindView(R2.id.title)
    FontTextView title;

    @BindView(R2.id.body)
    FontTextView body;

    @BindView(R2.id.stripe_presenter_view)
    HorizontalGridView horizontalGridView;

    @BindView(R2.id.finish_button)
    FontTextView skipButton;

    @BindView(R2.id.channel_purchase_loading_spinner)
    ProgressBar loadingSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_options, container, false);
        // Binding must happen before updateLayout, which reads and styles the bound text views.
        ButterKnife.bind(this, view);

        updateLayout();

        return view;
    }

    /**
     * Called when the skip button is clicked, not when the view is created.
     */
    public abstract ContentItem getContentItem();

    public void updateLayout() {
        setScreenTitle();
        setScreenDescription();
        setSkipButton();
    }

    private void setScreenTitle() {
        decorateTextView(title, "FTI_PURCHASE_OPTION_TITLE",
                layoutConfig.getFontColor());
        title.setFontType(FontType.REGULAR);
    }

    private void setScreenDescription() {
        decorateTextView(body, "FTI_PURCHASE_OPTION_DESCRIPTION",
                layoutConfig.getTransparentFontColor());
        body.setFontType(FontType.REGULAR);
    }

    private void setSkipButton() {
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);
        decorateTextView(skipButton, "FTI_USER_PREFERENCES_INTRO_SKIP_BUTTON", layoutConfig.getFontColor());
        skipButton.setBackgroundDrawable(UiUtils.createButtonBackground(getContext(),
                layoutConfig, buttonStyle));
        skipButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        skipButton.setFontType(FontType.BOLD);
        // The step is reported finished first, and navigation follows. An episode opens its series
        // page by series id, any other VodItem opens its movie page, and a non-VOD item or null
        // only finishes the step.
        skipButton.setOnClickListener(v -> {
            stepCallback.onFinished();
            ContentItem item = getContentItem();
            if (item instanceof VodItem) {
                if (item.isEpisode()) {
                    navigator.showVodSeriesDetails(item.getSeriesId());
                } else {
                    navigator.showVodMovieDetails((VodItem) item);
                }
            }
        });
        // Gives the skip button initial focus so the remote can activate it directly.
        skipButton.requestFocus();
    }

    @Override
    public boolean onKeyDown(KeyEvent keyEvent) {
        // Consuming the back key here, and in onKeyUp and onKeyLongPress, keeps the user from
        // leaving the screen with back; other keys go to the parent's handling.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyEvent);
    }

    @Override
    public boolean onKeyUp(KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(keyEvent);
    }

    @Override
    public boolean onKeyLongPress(KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyLongPress(keyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any subscription stored in the disposable field once the fragment is destroyed.
        disposable.dispose();
    }
}
