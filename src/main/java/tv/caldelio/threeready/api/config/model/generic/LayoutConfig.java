/*
 * Holds colors, icons, images and sizes for the app's look, read from JSON keys, and turns them
 * into values ready for drawing. Color getters pass the stored string to ColorUtils.parseColor
 * together with a fallback color, mostly Color.BLACK, and some derived colors run the result
 * through ColorUtils.applyTransparencyToColor with a factor. Boxed Boolean and Float fields let an
 * absent key stay null, and their getters turn null into false or 0.0f. Several image and
 * text-color values are returned as raw strings for callers to handle.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * Generic configuration class to store layout related settings.
 */
public class LayoutConfig implements Serializable, Component {

    // common colors
    @SerializedName("advanced")
    Boolean advanced;

    @SerializedName("primary")
    String primaryColor;

    @SerializedName("secondary")
    String secondaryColor;

    @SerializedName("title")
    String title;

    @SerializedName("background")
    String background;

    @SerializedName("background_image")
    String backgroundImage;

    @SerializedName("netflix_banner")
    String netflixBanner;

    /**
     * Parsed straight into the BackgroundPlayerType enum and returned unchanged by
     * getBackgroundPlayerType; null when the key is absent.
     */
    @SerializedName("background_player_type")
    BackgroundPlayerType backgroundPlayerType;

    @SerializedName("netflix_logo")
    String netflixLogo;

    @SerializedName("notification_background")
    String notificationBackground;

    @SerializedName("mini_epg_background")
    String miniEpgBackground;

    @SerializedName("focused_background")
    String focusedBackground;

    @SerializedName("font")
    String font;

    @SerializedName("date_picker_default_font_color")
    String datePickerDefaultFontColor;

    @SerializedName("notification_icon_read_color")
    String notificationIconReadColor;

    @SerializedName("notification_icon_unread_color")
    String notificationIconUnreadColor;

    @SerializedName("radio_button_checked_color")
    String radioButtonCheckedColor;

    @SerializedName("radio_button_unchecked_color")
    String radioButtonUncheckedColor;

    @SerializedName("notification_icon_color")
    String notificationIconColor;

    @SerializedName("settings_submenu_color")
    String settingsSubmenuColor;

    @SerializedName("epg_now_indicator_color")
    String epgNowIndicatorColor;

    @SerializedName("logo")
    String logo;

    @SerializedName("progress_bar_color")
    String progressBarColor;

    @SerializedName("placeholder_light")
    String placeholderLight;

    @SerializedName("placeholder_dark")
    String placeholderDark;

    @SerializedName("placeholder_background")
    String placeHolder;

    @SerializedName("placeholder_font")
    String placeholderFont;

    @SerializedName("button_focused")
    String buttonFocused;

    @SerializedName("button_pressed")
    String buttonPressed;

    @SerializedName("button_active")
    String buttonActive;

    @SerializedName("button_disabled")
    String buttonDisabled;

    @SerializedName("button_no_state")
    String buttonNoState;

    @SerializedName("button_no_state_border")
    String buttonNoStateBorder;

    /**
     * Read from "button_focused_font", or from "focused_font" when that name is used instead.
     */
    @SerializedName(value ="button_focused_font", alternate = {"focused_font"})
    String focusedButtonFont;

    @SerializedName("input_cursor_color")
    String inputCursorColor;

    @SerializedName("menu_selector_focused")
    String menuSelectorFocused;

    @SerializedName("menu_selector_active")
    String menuSelectorActive;

    @SerializedName("menu_selector_no_state")
    String menuSelectorNoState;

    @SerializedName("switch_track_unchecked_color")
    String switchTrackUncheckedColor;

    @SerializedName("switch_track_checked_color")
    String switchTrackCheckedColor;

    @SerializedName("switch_thumb_unchecked_color")
    String switchThumbUncheckedColor;

    @SerializedName("switch_thumb_checked_color")
    String switchThumbCheckedColor;

    // generic icons
    @SerializedName("play_icon")
    String playIcon;

    @SerializedName("spinner_icon")
    String spinnerIcon;

    @SerializedName("pause_icon")
    String pauseIcon;

    @SerializedName("forward_icon")
    String forwardIcon;

    @SerializedName("rewind_icon")
    String rewindIcon;

    /**
     * Boxed so an absent key stays null; isPlayAnimated maps null to false.
     */
    @SerializedName("play_animated")
    Boolean playAnimated;

    @SerializedName("player_transition")
    Boolean playerTransition;

    @SerializedName("error")
    String error;

    @SerializedName("page_preview_icon")
    String pagePreviewIcon;

    @SerializedName("page_preview_icon_background")
    String pagePreviewIconBackground;

    @SerializedName("page_preview_text_color")
    String pagePreviewTextColor;

    @Deprecated
    @SerializedName("content_markers_color")
    String contentMarkerFont;

    @Deprecated
    @SerializedName("content_markers_background")
    String contentMarkerBackground;

    @Deprecated
    @SerializedName("content_markers_transparency")
    Float contentMarkerTransparency;

    @Deprecated
    @SerializedName("content_markers_priority")
    Integer contentMarkerPriority;

    @SerializedName("empty_page_message")
    String emptyPageMessage;

    @SerializedName("gallery_card_fallback_image")
    String galleryCardFallbackImageUrl;

    /**
     * The four mini player values are boxed so an absent key stays null; their getters return 0.0f
     * in that case.
     */
    @SerializedName("mini_player_height")
    Float miniPlayerHeight;

    @SerializedName("mini_player_width")
    Float miniPlayerWidth;

    @SerializedName("mini_player_x")
    Float miniPlayerPosX;

    @SerializedName("mini_player_y")
    Float miniPlayerPosY;

    @SerializedName("hide_first_menu_item")
    Boolean hideFirstMenuItem;

    @SerializedName("app_card_background")
    String appCardBackground;

    @SerializedName("welcome_logo")
    String welcomeLogo;

    @SerializedName("welcome_background")
    String welcomeBackground;

    @SerializedName("welcome_color")
    String welcomeColor;

    public String getLogo() {
        return logo;
    }

    public int getPrimaryColor() {
        // Color.BLACK is passed as the fallback for the primary color, and likewise for the
        // secondary color below.
        return ColorUtils.parseColor(primaryColor, Color.BLACK);
    }

    public int getSecondaryColor() {
        return ColorUtils.parseColor(secondaryColor, Color.BLACK);
    }

    /**
     * Start and end both read "progress_bar_color", so getPrimaryColorStart and getPrimaryColorEnd
     * return the same value, and a gradient drawn from them is one solid color.
     */
    public int getPrimaryColorStart() {
        return ColorUtils.parseColor(progressBarColor, Color.BLACK);
    }

    public int getPrimaryColorEnd() {
        return ColorUtils.parseColor(progressBarColor, Color.BLACK);
    }

    public int getPlaceHolderColor() {
        // Reads "placeholder_background", not "placeholder_light" or "placeholder_dark".
        return ColorUtils.parseColor(placeHolder, Color.BLACK);
    }

    public int getFontColor() {
        return ColorUtils.parseColor(font, Color.BLACK);
    }

    public int getTransparentFontColor() {
        // Font color with factor 0.7; getPlayerButtonUnfocusedColor and
        // getPlaceholderTransparentFontColor use the same factor, while getUnfocusedFontColor uses
        // 0.5.
        return ColorUtils.applyTransparencyToColor(getFontColor(), 0.7f);
    }

    /**
     * Reads "placeholder_font", falling back to getFontColor() when it is absent.
     */
    public int getPlaceholderFontColor() {
        return ColorUtils.parseColor(placeholderFont, getFontColor());
    }
    public int getUnfocusedFontColor() {
        // Factor 0.5 rather than 0.7, giving a different result from getTransparentFontColor for
        // the same font color.
        return ColorUtils.applyTransparencyToColor(getFontColor(), 0.5f);
    }

    public int getPlaceholderTransparentFontColor() {
        // Same 0.7 factor as getTransparentFontColor, applied to the placeholder font color.
        return ColorUtils.applyTransparencyToColor(getPlaceholderFontColor(), 0.7f);
    }

    public String getPagePreviewModuleIcon() {
        // Returned as the raw "page_preview_icon" string, like the other page preview values, none
        // of which are parsed here.
        return pagePreviewIcon;
    }

    public String getPagePreviewTextColor() {
        // The page preview text color stays a string, unlike most colors in this class, which are
        // parsed into ints.
        return pagePreviewTextColor;
    }

    public String getPagePreviewIconBackground() {
        return pagePreviewIconBackground;
    }

    public int getPlayerButtonFocusedColor() {
        // Focused player buttons use the plain font color, unfocused ones the same color with
        // factor 0.7.
        return getFontColor();
    }

    public int getPlayerButtonUnfocusedColor() {
        return ColorUtils.applyTransparencyToColor(getFontColor(), 0.7f);
    }

    public int getButtonPressedColor() {
        // No pressed state set. Use the focused state color.
        if (TextUtils.isEmpty(buttonPressed)) {
            return getButtonFocusedColor();
        }
        // A set pressed color is parsed with a Color.BLACK fallback and then passed through factor
        // 0.5; for example an empty string takes the focused path above, while "#FF0000" is parsed
        // first and then given the transparency.
        return ColorUtils.applyTransparencyToColor(ColorUtils.parseColor(buttonPressed, Color.BLACK), 0.5f);
    }

    public int getButtonActiveColor() {
        return ColorUtils.parseColor(buttonActive, Color.BLACK);
    }

    public int getButtonDisabledColor() {
        // Disabled, active, focused and no-state button colors all pass Color.BLACK as fallback.
        return ColorUtils.parseColor(buttonDisabled, Color.BLACK);
    }

    public int getButtonFocusedColor() {
        return ColorUtils.parseColor(buttonFocused, Color.BLACK);
    }

    public int getButtonNoStateColor() {
        return ColorUtils.parseColor(buttonNoState, Color.BLACK);
    }

    public int getButtonNoStateBorderColor(){
        return ColorUtils.parseColor(buttonNoStateBorder, Color.BLACK);
    }

    public int getButtonFocusedFontColor() {
        // Fed by either of the two JSON keys mapped onto focusedButtonFont.
        return ColorUtils.parseColor(focusedButtonFont, Color.BLACK);
    }

    public int getInputCursorColor() {
        return ColorUtils.parseColor(inputCursorColor, Color.BLACK);
    }

    public int getMenuSelectorFocused() {
        return ColorUtils.parseColor(menuSelectorFocused, Color.BLACK);
    }

    public int getMenuSelectorActive() {
        return ColorUtils.parseColor(menuSelectorActive, Color.BLACK);
    }

    public int getTextLinkSelectorFocused() {
        // Same source as getMenuSelectorFocused, but with Color.GRAY as fallback, so the two
        // differ only in the fallback passed to ColorUtils.parseColor.
        return ColorUtils.parseColor(menuSelectorFocused, Color.GRAY);
    }

    public int getTextLinkSelectorActive() {
        // Reads the "font" value like getFontColor, but passes Color.WHITE instead of Color.BLACK
        // as fallback.
        return ColorUtils.parseColor(font, Color.WHITE);
    }

    public int getErrorColor() {
        return ColorUtils.parseColor(error, Color.BLACK);
    }

    public boolean isPlayAnimated() {
        return playAnimated != null ? playAnimated : false;
    }

    public BackgroundPlayerType getBackgroundPlayerType() {
        return backgroundPlayerType;
    }

    public int getBackgroundColor() {
        return ColorUtils.parseColor(background, Color.BLACK);
    }

    public int getNotificationBackgroundColor() {
        return ColorUtils.parseColor(notificationBackground, Color.BLACK);
    }

    public int getMiniEpgBackgroundColor() {
        return ColorUtils.parseColor(miniEpgBackground, Color.BLACK);
    }

    /**
     * Image values are returned as raw strings, null when the key is absent.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getNetflixBanner() {
        return netflixBanner;
    }

    public String getNetflixLogo() {
        return netflixLogo;
    }

    public boolean needsPlayerTransition() {
        return playerTransition != null ? playerTransition : false;
    }

    public float getMiniPlayerPosX() {
        // 0.0f when absent; the value is passed on as read, with no unit conversion here.
        return miniPlayerPosX != null ? miniPlayerPosX : 0.0f;
    }

    public boolean hideFirstMenuItem() {
        // An absent key gives false, so callers get false unless the JSON sets true.
        return hideFirstMenuItem != null ? hideFirstMenuItem : false;
    }

    public float getMiniPlayerPosY() {
        return miniPlayerPosY != null ? miniPlayerPosY : 0.0f;
    }

    public float getMiniPlayerWidth() {
        return miniPlayerWidth != null ? miniPlayerWidth : 0.0f;
    }

    public float getMiniPlayerHeight() {
        return miniPlayerHeight != null ? miniPlayerHeight : 0.0f;
    }

    public String getEmptyPageMessage() {
        return emptyPageMessage;
    }

    public boolean isAdvanced() {
        // Written as a null check plus unboxing, so an absent "advanced" key gives false instead
        // of a NullPointerException.
        return advanced != null && advanced;
    }

    public String getGalleryCardFallbackImageUrl() {
        return galleryCardFallbackImageUrl;
    }

    public int getDatePickerDefaultFontColor() {
        // Color.BLACK fallback for the date picker font when "date_picker_default_font_color" is
        // absent.
        return ColorUtils.parseColor(datePickerDefaultFontColor, Color.BLACK);
    }

    public int getEpgNowIndicatorColor() {
        // Unlike most colors here, the now indicator falls back to Color.WHITE.
        return ColorUtils.parseColor(epgNowIndicatorColor, Color.WHITE);
    }
}
