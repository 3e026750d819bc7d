/*
 * Moves the background player view between full screen and a mini-player rectangle and sets the
 * content background image or colour as pages change. handlePlayerBackgroundChange is the entry
 * point: it takes the player mode from the fragment's own setting or else from the global layout
 * config, minimizes or restores the player, then picks the background. Minimizing and maximizing
 * work only through translation and scale on the player view, animated over 200 ms when the config
 * asks for a transition and applied at once otherwise. The two AnimatorSet fields are the shared
 * state, and each direction cancels the other's animator before starting its own.
 * isPlayerMinimized reads the player's translationX to decide which way to go.
 */
package tv.caldelio.threeready.ui.generic.branding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.BackgroundPlayerType;
import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;

/**
 * Class that manages the page themes during the navigation.
 */
public class PageBrandingManager {
    static final String TAG = LogTag.makeTag(PageBrandingManager.class
    );
    /**
     * Source of every view used here; player and overlay are looked up by id on each call rather
     * than cached.
     */
    private final Activity activity;
    /**
     * Looked up once in the constructor and reused by every background method.
     */
    private final ImageView contentBackground;

    /**
     * Last animator for each direction; a new set is built only when the one for that direction is
     * null or not running.
     */
    private AnimatorSet playerMaximizeAnimator;
    private AnimatorSet playerMinimizeAnimator;

    /**
     * Must be created after the activity's layout is set, because the background view is resolved
     * only here and findViewById returns null before that.
     */
    public PageBrandingManager(Activity activity) {
        this.activity = activity;
        this.contentBackground = activity.findViewById(R.id.content_background);
    }

    /**
     * Cancel all player change animations.
     */
    public void cancelAnimations() {
        // Cancel player minimize or maximize animations.
        AnimatorUtils.cancelAnimators(
                playerMaximizeAnimator,
                playerMinimizeAnimator
        );
    }

    public void handlePlayerBackgroundChange(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }

        Log.d(TAG, "handlePlayerBackgroundChange on fragment: " + fragment + " " + fragment.getPageConfig());
        // Read up front but used only on the non-branded path.
        LayoutConfig config = Components.get(Config.class).getLayoutConfig();

        // A non-null player type on the fragment takes precedence over the global setting and also
        // selects the branded background.
        if (fragment.getBackgroundPlayerType() != null) {
            Log.d(TAG, "We got branded getBackgroundPlayerType, setting it up.");
            switch (fragment.getBackgroundPlayerType()) {
                case MINI_PLAYER:
                    Log.d(TAG, "We are on a fragment that should have the player minimized.");
                    // Called without an isPlayerMinimized check, unlike the global path, so the
                    // page's own geometry is applied even when the player is already minimized; a
                    // minimize animation that is still running is not restarted.
                    minimizePlayer(fragment);
                    break;
                case FULL_PLAYER:
                    Log.d(TAG, "This fragment needs the player to be maximized.");
                    // Restores full screen only from a minimized state and keeps the content
                    // background visible.
                    if (isPlayerMinimized()) {
                        maximizePlayer(false);
                    }
                    break;
                case NONE:
                    Log.d(TAG, "The fragment wants to disable the player. Setting content background.");
                    break;
                default:
                    Log.d(TAG, "Player type not implemented.");
                    break;
            }
            // Runs for every branded type, including NONE, which leaves the player as it is.
            setBrandedBackground(fragment);


        } else {
            Log.d(TAG, "No branded config present, using the global config.");
            // A missing global type is treated as FULL_PLAYER.
            BackgroundPlayerType backgroundPlayerType = config.getBackgroundPlayerType();
            if (backgroundPlayerType == null) {
                backgroundPlayerType = BackgroundPlayerType.FULL_PLAYER;
            }

            switch (backgroundPlayerType) {
                case MINI_PLAYER:
                    Log.d(TAG, "Global config says the player needs to be minimized.");
                    // Skipped when the player is already minimized.
                    if (!isPlayerMinimized()) {
                        minimizePlayer();
                    }
                    break;
                case FULL_PLAYER:
                    Log.d(TAG, "Global config says that the player should be maximized.");
                    if (isPlayerMinimized()) {
                        maximizePlayer(false);
                    }
                    break;
                case NONE:
                    Log.d(TAG, "Change the background based on the config.");
                    break;
                default:
                    Log.d(TAG, "Player type not implemented.");

            }

            // A background color of 1 falls back to the global background.
            if (1 != fragment.getBackgroundColor()) {
                setContentBackground(fragment.getBackgroundColor());
            } else {
                setGlobalBackground();
            }
        }
    }

    /**
     * Acts only for a MINI_PLAYER fragment; any other type leaves the player untouched.
     */
    private void minimizePlayer(BaseFragment fragment) {
        Log.d(TAG, "Minimizing player according to branded config.");
        if (BackgroundPlayerType.MINI_PLAYER.equals(fragment.getBackgroundPlayerType())) {
            View player = activity.findViewById(R.id.player_fragment);
            View playerOverlay = activity.findViewById(R.id.fragment_overlay);

            float windowHeight = FlavoredDeviceUtils.getWindowHeight(activity);
            float windowWidth = FlavoredDeviceUtils.getWindowWidth(activity);

            Resources res = activity.getResources();
            // The page's layout config gives the mini-player position and size in dp, which are
            // converted to pixels for the current display.
            BrandedLayoutConfig brandedLayoutConfig = fragment.getPageConfig().getLayoutConfig();

            float posX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brandedLayoutConfig.getMiniPlayerPosX(), res.getDisplayMetrics());
            float posY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brandedLayoutConfig.getMiniPlayerPosY(), res.getDisplayMetrics());
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brandedLayoutConfig.getMiniPlayerWidth(), res.getDisplayMetrics());
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brandedLayoutConfig.getMiniPlayerHeight(), res.getDisplayMetrics());

            // Scaling pivots on the view's centre (the default pivot), so for a window-sized
            // player the translation moves the scaled centre from the window centre to posX +
            // width/2. Example: a window 1920 wide and a mini-player 480 wide at x 1300 give
            // transX 580 and scaleX 0.25.
            float transX =  posX - (windowWidth / 2) + (width / 2);
            float transY = posY - (windowHeight / 2) + (height / 2);
            float scaleX = width / windowWidth;
            float scaleY = height / windowHeight;

            // Here the transition flag comes from the page config, whereas maximizePlayer reads it
            // from the global LayoutConfig component.
            if (fragment.getPageConfig().getLayoutConfig().needsPlayerTransition()) {
                Log.d(TAG, "Minimizing player with translation");
                // Cancel other player animations.
                AnimatorUtils.cancelAnimators(playerMaximizeAnimator);

                // Animating.
                if (playerMinimizeAnimator == null || !playerMinimizeAnimator.isRunning()) {
                    // A new set starts from the player's current values, so an interrupted
                    // maximize continues from where it stopped.
                    playerMinimizeAnimator = new AnimatorSet();
                    ObjectAnimator xAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_X, player.getTranslationX(), transX);
                    ObjectAnimator yAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_Y, player.getTranslationY(), transY);
                    // Raises the player to elevation 1 within the same 200 ms.
                    ObjectAnimator zAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_Z, player.getTranslationZ(), 1f);
                    ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(player, View.SCALE_X, player.getScaleX(), scaleX);
                    ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(player, View.SCALE_Y, player.getScaleY(), scaleY);

                    playerMinimizeAnimator.playTogether(xAnimation, yAnimation, scaleXAnimation, scaleYAnimation, zAnimation);
                    playerMinimizeAnimator.setDuration(200);
                    playerMinimizeAnimator.start();
                }
            } else {
                Log.d(TAG, "Minimizing player without translation.");
                // Applies the end state at once; unlike the animated path, this also makes the
                // overlay fully opaque.
                player.setTranslationX(transX);
                player.setTranslationY(transY);
                player.setTranslationZ(1f);
                player.setScaleX(scaleX);
                player.setScaleY(scaleY);
                playerOverlay.setAlpha(1f);
            }
        }
    }

    /**
     * Global-config counterpart of the branded variant, using the same centring and scale math.
     */
    private void minimizePlayer() {
        Log.d(TAG, "Minimizing player according to global config.");
        // Acts only when the LayoutConfig component says MINI_PLAYER; the geometry below comes
        // from the layout config held by Config.
        if (BackgroundPlayerType.MINI_PLAYER.equals(Components.get(LayoutConfig.class).getBackgroundPlayerType())) {
            LayoutConfig layoutConfig = Components.get(Config.class).getLayoutConfig();

            View player = activity.findViewById(R.id.player_fragment);
            View playerOverlay = activity.findViewById(R.id.fragment_overlay);

            float windowHeight = FlavoredDeviceUtils.getWindowHeight(activity);
            float windowWidth = FlavoredDeviceUtils.getWindowWidth(activity);

            Resources res = activity.getResources();
            float posX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutConfig.getMiniPlayerPosX(), res.getDisplayMetrics());
            float posY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutConfig.getMiniPlayerPosY(), res.getDisplayMetrics());
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutConfig.getMiniPlayerWidth(), res.getDisplayMetrics());
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutConfig.getMiniPlayerHeight(), res.getDisplayMetrics());

            float transX = posX - ( windowWidth / 2) + ( width / 2);
            // Same centring as X. Example: a window 1080 high and a mini-player 270 high at y 700
            // give transY 295 and scaleY 0.25.
            float transY = posY - (windowHeight / 2) + (height / 2);
            float scaleX = width / windowWidth;
            float scaleY = height / windowHeight;

            if (layoutConfig.needsPlayerTransition()) {
                Log.d(TAG, "Minimizing player with translation");
                // Cancel other player animations.
                AnimatorUtils.cancelAnimators(playerMaximizeAnimator);

                // Animating.
                if (playerMinimizeAnimator == null || !playerMinimizeAnimator.isRunning()) {
                    // This animated set leaves translationZ unchanged, unlike the branded variant;
                    // only the immediate path below sets it to 1.
                    playerMinimizeAnimator = new AnimatorSet();
                    ObjectAnimator xAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_X, player.getTranslationX(), transX);
                    ObjectAnimator yAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_Y, player.getTranslationY(), transY);
                    ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(player, View.SCALE_X, player.getScaleX(), scaleX);
                    ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(player, View.SCALE_Y, player.getScaleY(), scaleY);

                    playerMinimizeAnimator.playTogether(xAnimation, yAnimation, scaleXAnimation, scaleYAnimation);
                    playerMinimizeAnimator.setDuration(200);
                    playerMinimizeAnimator.start();
                }
            } else {
                Log.d(TAG, "Minimizing player without translation.");
                player.setTranslationX(transX);
                player.setTranslationY(transY);
                player.setTranslationZ(1f);
                player.setScaleX(scaleX);
                player.setScaleY(scaleY);
                playerOverlay.setAlpha(1f);
            }
        }
    }

    /**
     * Bring the player back to full screen.
     *
     * @param hideOverlay True to hide the player overlay and the content background.
     */
    public void maximizePlayer(boolean hideOverlay) {
        Log.d(TAG, "Maximize player : " + hideOverlay);
        // When the player is not minimized, its transforms are left alone and only the content
        // background visibility below changes.
        if (isPlayerMinimized()) {
            View player = activity.findViewById(R.id.player_fragment);
            View playerOverlay = activity.findViewById(R.id.fragment_overlay);

            // The transition flag comes from the global LayoutConfig component, even when a page's
            // own config did the minimizing.
            if (Components.get(LayoutConfig.class).needsPlayerTransition()) {
                Log.d(TAG, "Maximizing player with translation.");

                // Reset the player elevation.
                player.setTranslationZ(0);

                // Cancel other player animations.
                AnimatorUtils.cancelAnimators(playerMinimizeAnimator);

                // Animating.
                if (playerMaximizeAnimator == null || !playerMaximizeAnimator.isRunning()) {
                    // Animates back to zero translation and unit scale from the current values;
                    // the overlay fades to 0 when hideOverlay is true and to 1 otherwise.
                    playerMaximizeAnimator = new AnimatorSet();
                    ObjectAnimator xAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_X, player.getTranslationX(), 0);
                    ObjectAnimator yAnimation = ObjectAnimator.ofFloat(player, View.TRANSLATION_Y, player.getTranslationY(), 0);

                    ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(player, View.SCALE_X, player.getScaleX(), 1);
                    ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(player, View.SCALE_Y, player.getScaleY(), 1);

                    ObjectAnimator opacityAnimation = hideOverlay
                            ? ObjectAnimator.ofFloat(playerOverlay, View.ALPHA, playerOverlay.getAlpha(), 0)
                            : ObjectAnimator.ofFloat(playerOverlay, View.ALPHA, playerOverlay.getAlpha(), 1);

                    playerMaximizeAnimator.playTogether(xAnimation, yAnimation, scaleXAnimation, scaleYAnimation, opacityAnimation);
                    playerMaximizeAnimator.setDuration(200);
                    playerMaximizeAnimator.start();
                }
            } else {
                // The immediate path always makes the overlay transparent, whatever hideOverlay
                // says.
                Log.d(TAG, "Maximizing player without translation.");
                player.setTranslationX(0f);
                player.setTranslationY(0f);
                player.setTranslationZ(0f);
                player.setScaleX(1f);
                player.setScaleY(1f);
                playerOverlay.setAlpha(0f);
            }
        }

        // Runs whether or not the player was minimized, so every call sets the content
        // background's visibility.
        if (hideOverlay) {
            Log.d(TAG, "maximize called with hideOverlay, hiding content background");
            contentBackground.setVisibility(View.GONE);
        } else {

            Log.d(TAG, "maximize called whout hideOverlay, showing content background");
            contentBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty image URL wins; a null or empty URL falls back to the fragment's colour.
     */
    public void setBrandedBackground(BaseFragment fragment) {
        if (!TextUtils.isEmpty(fragment.getBackgroundImage())) {
            setContentBackground(fragment.getBackgroundImage());
        } else {
            setContentBackground(fragment.getBackgroundColor());
        }
    }

    public void setGlobalBackground() {
        LayoutConfig layoutConfig = Components.get(Config.class).getLayoutConfig();

        // Same rule as the branded case: the global image URL wins over the global colour.
        if (!TextUtils.isEmpty(layoutConfig.getBackgroundImage())) {
            Log.d(TAG, "set background image from globalconfig");
            setContentBackground(layoutConfig.getBackgroundImage());
        } else {
            Log.d(TAG, "set background color from globalconfig");
            setContentBackground(layoutConfig.getBackgroundColor());
        }
    }

    private void setContentBackground(@ColorInt int color) {
        Log.d(TAG, "setContentBackground() called with: color = [" + color + "]");
        // Clearing Glide's request for the view first stops a pending image load from landing on
        // top of the new colour later; dropping the drawable then lets the colour show.
        Glide.with(contentBackground.getContext()).clear(contentBackground);
        contentBackground.setImageDrawable(null);
        contentBackground.setBackgroundColor(color);
        contentBackground.setVisibility(View.VISIBLE);
    }

    private void setContentBackground(String backgroundUrl) {
        Log.d(TAG, "setContentBackground() called with: backgroundUrl = [" + backgroundUrl + "]");
        // Glide loads into the view asynchronously; the previous background colour stays set
        // behind the image.
        Glide.with(contentBackground.getContext())
                .load(backgroundUrl)
                .into(contentBackground);
        contentBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Check if the full screen player is minimized or not.
     *
     * @return True if player is minimized.
     */
    public boolean isPlayerMinimized() {
        View player = activity.findViewById(R.id.player_fragment);
        // Minimized means translationX above zero, which holds only when posX + width/2 exceeds
        // half the window width in the minimize math; maximize resets it to 0.
        return player.getTranslationX() > 0;
    }
}
