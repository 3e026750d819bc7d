/*
 * Base class for player overlay screens, typed by the content item being played. Subclasses supply
 * the playback data, logo, subtitle and more-info handling; this class fills in the title,
 * parental rating, Dolby icon and the start-over, info and audio/subtitle buttons. onCreate runs
 * subclass setup and then starts playback. onViewCreated wires the buttons, renders details only
 * for the active playback and registers a parental control listener, which onDestroyView removes.
 * updatePlaybackDetails is the single refresh path, reached from view creation, player data
 * updates and parental rating changes. While an animation runs, onKeyDown consumes every key.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.player.view.PlayerButtonContainer;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Abstract player fragment for displaying and controlling basic view content player. (Channel,VOD etc...)
 */
public abstract class ContentPlayerFragment<TContentItem extends ContentItem> extends BasePlayerFragment {
    private static final String TAG = LogTag.makeTag(ContentPlayerFragment.class);

    /**
     * These dependencies are fetched from Components when the fragment instance is constructed,
     * before onCreate runs.
     */
    protected final Translator translator = Components.get(Translator.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final TvHandler tvHandler = Components.get(TvHandler.class);
    protected final PlaybackSettings playbackSettings = Components.get(PlaybackSettings.class);
    protected final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    @BindView(R2.id.player_start_over_button)
    protected Button startOverButton;

    @BindView(R2.id.player_button_container)
    protected PlayerButtonContainer buttonContainer;

    @BindView(R2.id.player_more_info_button)
    protected Button playerMoreInfoButton;

    @BindView(R2.id.player_program_title)
    protected FontTextView titleView;

    @BindView(R2.id.player_logo)
    protected ImageView logoView;

    @BindView(R2.id.player_icons_container)
    protected BaseOrderedIconsContainer baseOrderedIconsContainer;

    @BindView(R2.id.player_subtitles)
    protected Button playerSubtitlesButton;

    /**
     * Set from outside through setNeedToHideViews. If it is true and the content overlay is
     * showing at view creation, the overlay is hidden instead of building the player UI, and the
     * flag is reset so it takes effect once.
     */
    private boolean needToHideViews;
    /**
     * True while an overlay animation runs. It is cleared on animation end or cancel, in
     * onContentShown and in initializeButtons, so keys are handled again once content is shown or
     * the buttons are rebuilt.
     */
    private boolean navigationIsBlocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before startPlayback, as the abstract method's contract states, so subclass state
        // is in place when playback begins with the inherited startAction.
        initializeFragment();

        startPlayback(startAction, false, false);
    }

    /**
     * Initialization method called from onCreate, before the playback is started.
     */
    protected abstract void initializeFragment();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The early return skips button wiring, detail rendering and listener registration for
        // this view.
        if (needToHideViews && navigator.isContentOverlayDisplayed()) {
            navigator.hideContentOverlay();
            needToHideViews = false;
            return;
        }

        // Initialize action buttons.
        initializeButtons();

        // Display the current state.
        Log.d(TAG, "isForActivePlayback " + isForActivePlayback());
        // Only the active playback fills in the details; otherwise the player UI of the playback
        // is shown, once the transaction that creates this view has run (it may pop this player).
        if (isForActivePlayback()) {
            updatePlaybackDetails(getPlaybackData());
        } else {
            view.post(navigator::showPlayerUI);
        }

        // Listen for parental control changes.
        parentalControlManager.addListener(parentalControlListener);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
        // The Dolby icon is re-evaluated on every show because it depends on the current playback
        // item, not on view setup.
        updateDolbyIconVisible();
        navigationIsBlocked = false;
    }

    @Override
    public void onContentHide(boolean animated) {
        super.onContentHide(animated);
    }

    /**
     * Hides the subtitle and start-over buttons until later updates decide their visibility, then
     * sets translated labels and click handlers and moves focus. The start-over and info handlers
     * mark their button as selected in the container after acting; clearPlayerButtonStates removes
     * that selection on back.
     */
    protected void initializeButtons() {
        navigationIsBlocked = false;

        initializeButtonsVisibility();

        // Initialize start over button.
        startOverButton.setText(translator.get("SCREEN_PLAYER_STARTOVER_BUTTON"));
        startOverButton.setOnClickListener(v -> {
            onStartOverClicked();
            buttonContainer.setSelectedChild(startOverButton);
        });
        updatePlayerButton(startOverButton, R.drawable.ico_start_over_light, R.drawable.ico_start_over_dark);

        // Initialize more info button.
        playerMoreInfoButton.setText(translator.get("SCREEN_PLAYER_INFO_BUTTON"));
        playerMoreInfoButton.setOnClickListener(v -> {
            onMoreInfoButtonClicked(getPlaybackData());
            buttonContainer.setSelectedChild(playerMoreInfoButton);
        });
        updatePlayerButton(playerMoreInfoButton, R.drawable.ic_player_info_light, R.drawable.ic_player_info_dark);

        // Initialize audio subtitles.
        playerSubtitlesButton.setText(translator.get("SCREEN_PLAYER_SUBTITLES_BUTTON"));
        playerSubtitlesButton.setOnClickListener(v -> {
            navigator.showPlayerOptionsDialog();
        });
        updatePlayerButton(playerSubtitlesButton, R.drawable.ico_subtitle_light, R.drawable.ico_subtitle_dark);


        // Focus the player button UI.
        requestDefaultFocus();
    }

    /**
     * Installs a focus listener that swaps the start icon: focusedDrawable while focused, drawable
     * otherwise, with the branding text colour reapplied on each change. Until the first focus
     * change the button keeps the icon its layout gave it.
     */
    protected void updatePlayerButton(Button button, @DrawableRes int drawable, @DrawableRes int focusedDrawable){
        button.setOnFocusChangeListener((v, hasFocus) -> {
            button.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

            Drawable drawableStart = ContextCompat.getDrawable(button.getContext(), hasFocus ? focusedDrawable : drawable);

            button.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);

        });
    }

    /**
     * Hide the default visible player action buttons.
     */
    protected void initializeButtonsVisibility() {
        playerSubtitlesButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);
    }

    @Override
    protected void requestDefaultFocus() {
        // When playback can pause, focus goes to the playback control view; otherwise it goes to
        // the button row.
        if (playbackDetailsManager.canPause()) {
            playbackControlView.requestFocus();
        } else {
            buttonContainer.requestFocus();
        }
    }

    /**
     * Start over is shown only when the manager allows it and, if a minimum position is
     * configured, the elapsed time has reached it. Example: with a minimum of 30000 ms and 12000
     * ms elapsed, 12000 >= 30000 is false, so the button stays hidden even though start over is
     * allowed. A minimum of 0 or less disables the position check.
     */
    protected void updateStartOverButton(long position) {
        boolean showStartOver = playbackDetailsManager.canStartOver();

        // Hide start over button if the position is not enough.
        long menuMinShowTime = playbackSettings.getStartOverMinPosition(TimeUnit.MILLISECONDS);
        if (menuMinShowTime > 0) {
            showStartOver &= calculateElapsedTime(position) >= menuMinShowTime;
        }

        startOverButton.setVisibility(showStartOver ? View.VISIBLE : View.GONE);
    }

    protected void updateDolbyIconVisible() {
        // Only VOD items can show Dolby; any other content type yields null here, which hides the
        // icon.
        VodItem vodItem = getCurrentVodItem();

        if(vodItem != null && playbackDetailsManager.isDolbyAvailable(vodItem)) {
            baseOrderedIconsContainer.showDolby();
        }else {
            baseOrderedIconsContainer.hideDolby();
        }
    }

    protected void updateMoreInfoButton() {
        // The info button is hidden while the playback data is restricted by parental control and
        // shown otherwise. This runs on every details refresh, including after parental rating
        // changes.
        if (parentalControlManager.isRestricted(getPlaybackData(), true)) {
            playerMoreInfoButton.setVisibility(View.GONE);
        } else {
            playerMoreInfoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateAudioSubtitleButton(boolean show) {
        playerSubtitlesButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void onStartOverClicked() {
        // A progress of 0 means playback is already at the start, so the request is only logged.
        if (playbackControlView.getProgress() > 0) {
            // Hide the audio subtitle button after the start over button is clicked.
            // Might not be a new media item if the player can do the startover by itself.
            playerSubtitlesButton.setVisibility(View.GONE);

            // A pausable session restarts in place through the manager; otherwise a new playback
            // is started with the START_OVER action.
            if (playbackDetailsManager.canPause()) {
                playbackDetailsManager.startOver();
            } else {
                startPlayback(PlaybackEventAction.START_OVER, true, true);
            }
        } else {
            Log.i(TAG, "Ignoring StartOver when playback position is at start");
        }
    }

    /**
     * Recomputes every content-dependent view, so callers can invoke it after any change. The
     * content must not be null, because its title is read below and it is passed to the subclass
     * hooks.
     */
    protected void updatePlaybackDetails(TContentItem content) {
        updateSeekBar();
        updateMoreInfoButton();
        updateProviderLogo(content);
        updateTitle(content);
        updateSubtitle(content);
        updateParentalRating(content);
        updateDolbyIconVisible();
        updateStartOverButton(playbackControlView.getProgress());

        PlaybackDetails playbackDetails = playbackDetailsManager.getExclusiveDetails();
        // The button appears with at least two audio tracks or at least two subtitle tracks. One
        // audio and one subtitle track gives 1 >= 2 false and 1 > 1 false, so it stays hidden.
        updateAudioSubtitleButton(playbackDetails.getAudioTracks().length >= 2
                || playbackDetails.getSubtitleTracks().length > 1);

        // Focus is reset only while the overlay is visible.
        if (navigator.isContentOverlayDisplayed()) {
            requestDefaultFocus();
        }

        // A case-insensitive match against the translated placeholder title triggers the no-data
        // hook, which is empty here and can be overridden by subclasses.
        if (content.getTitle().equalsIgnoreCase(translator.get("EPG_NO_INFO"))) {
            displayNoDataAvailableInfo();
        }
    }

    @Override
    public void onPlayerDataUpdate() {
        // Player updates are ignored unless this fragment belongs to the active playback, the same
        // gate used in onViewCreated.
        if (isForActivePlayback()) {
            updatePlaybackDetails(getPlaybackData());
        }
    }

    protected abstract void updateProviderLogo(TContentItem content);

    protected abstract void updateSubtitle(TContentItem content);

    @Override
    protected void displayNoDataAvailableInfo() {

    }

    protected void updateTitle(TContentItem content) {
        // Content blocked by parental control shows the translated locked label instead of the
        // episode title.
        titleView.setText(parentalControlManager.blockContent(content) ?
                translator.get("CARDS_TITLE_CONTENT_LOCKED") : content.getEpisodeEmptyTitle());
    }

    protected void updateParentalRating(TContentItem content) {
        // NotReceived hides the rating icon; any received rating is shown together with the
        // self-parental flag.
        if (content.getParentalRating() != ParentalRating.NotReceived) {
            baseOrderedIconsContainer.showParentalRating(content.getParentalRating(), content.isSelfParental());
        } else {
            baseOrderedIconsContainer.hideParentalRating();
        }
    }

    /**
     * @return The vod item used for playback.
     */
    private VodItem getCurrentVodItem() {
        TContentItem playbackData = getPlaybackData();

        if (playbackData instanceof VodItem) {
            return (VodItem) playbackData;
        }

        //content item is not vod
        return null;
    }

    @Override
    public void onPrimaryProgressChanged(long progress) {
        super.onPrimaryProgressChanged(progress);

        // Each progress tick re-checks start over, so the button appears once the position passes
        // the configured minimum.
        updateStartOverButton(progress);
    }

    @Override
    public boolean onBackPressed() {
        // Button selection is cleared before the base class handles back, whatever that handler
        // returns.
        clearPlayerButtonStates();
        return super.onBackPressed();
    }

    @Override
    protected void clearPlayerButtonStates() {
        buttonContainer.clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears any Glide request targeting the logo view as the view is destroyed, using the
        // application context after a null check.
        Context applicationContext = app.getApplicationContext();
        if (applicationContext != null) {
            Glide.with(applicationContext).clear(logoView);
        }

        // Pairs with the addListener in onViewCreated, so rating changes stop updating views that
        // have been torn down.
        parentalControlManager.removeListener(parentalControlListener);
    }

    /**
     * Get details of the currently playing content.
     */
    public abstract TContentItem getPlaybackData();

    @Override
    public int getBackgroundColor() {
        // Returns 0, which is fully transparent as an Android colour int, whenever the content
        // overlay is not displayed.
        if (!navigator.isContentOverlayDisplayed()) {
            return 0;
        }

        return super.getBackgroundColor();
    }

    public void setNeedToHideViews(boolean needToHideViews) {
        this.needToHideViews = needToHideViews;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // During an animation every key is reported as handled, so none reaches the switch or the
        // base handler.
        if (navigationIsBlocked) {
            return true;
        }

        switch (event.getKeyCode()) {
            // Key code 285 starts a new START_OVER playback when the navigator accepts media keys;
            // otherwise it returns false and leaves the key unhandled. Unlike the start-over
            // button, this path checks neither progress nor canPause.
            case 285:
                if (navigator.canHandleMediaKeys()) {
                    startPlayback(PlaybackEventAction.START_OVER, true, true);
                    return true;
                }
                return false;

            default:
                return super.onKeyDown(event);
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        navigationIsBlocked = true;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        navigationIsBlocked = false;
    }

    @Override
    public void onAnimationCancel() {
        super.onAnimationCancel();
        navigationIsBlocked = false;
    }

    protected abstract void onMoreInfoButtonClicked(TContentItem content);

    @Override
    public String getPageId() {
        // Every subclass shares this fixed page id.
        return "PLAYER_UI";
    }

    /**
     * Kept in a field so the same instance is added and removed. On any rating change it refreshes
     * the details when playback data exists; a null item is skipped because updatePlaybackDetails
     * dereferences it.
     */
    private ParentalControlManager.IParentalControlListener parentalControlListener = new ParentalControlManager.IParentalControlListener() {
        @Override
        public void onParentalRatingChanged(ParentalRating parentalRating) {
            // Update content items views.
            TContentItem playbackData = getPlaybackData();
            if (playbackData != null) {
                updatePlaybackDetails(playbackData);
            }
        }
    };
}
