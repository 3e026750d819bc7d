/*
 * Resolves page layout values with a fallback to a global layout config. Each getter checks a raw
 * field inherited from LayoutConfig; if it is set, the parent getter converts it, otherwise the
 * global config answers, otherwise a fixed default is returned: Color.BLACK for colors, null for
 * strings and the player type, false for flags, 0 for mini player geometry. String fields count as
 * unset when null or empty, other fields only when null. Getters read globalConfig on every call,
 * so setting it later changes later results.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Extension of the Layout info with less prioritised global layout config.
 * So that we can propagate the settings down to the specific page config,
 * and if the page config is missing some details we should look it up in the global config.
 */
public class BrandedLayoutConfig extends LayoutConfig {

    // Reference to the global config.
    private LayoutConfig globalConfig;

    /**
     * Null is allowed and makes each getter fall to its fixed default whenever the page value is
     * unset.
     */
    public void setGlobalConfig(LayoutConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    @Override
    public boolean isAdvanced() {
        // Any non-null page value is used through super, so the global value is read only when the
        // page leaves advanced out.
        if (advanced != null) {
            return super.isAdvanced();
        }

        return globalConfig != null && globalConfig.isAdvanced();
    }

    @Override
    public String getLogo() {
        if (!TextUtils.isEmpty(logo)) {
            return super.getLogo();
        }

        // With no logo on the page and no global config or global logo, the result is null.
        return globalConfig != null ? globalConfig.getLogo() : null;
    }

    @Override
    public int getPrimaryColor() {
        if (!TextUtils.isEmpty(primaryColor)) {
            return super.getPrimaryColor();
        }

        return globalConfig != null ? globalConfig.getPrimaryColor() : Color.BLACK;
    }

    @Override
    public int getSecondaryColor() {
        if (!TextUtils.isEmpty(secondaryColor)) {
            return super.getSecondaryColor();
        }

        return globalConfig != null ? globalConfig.getSecondaryColor() : Color.BLACK;
    }

    @Override
    public int getPrimaryColorStart() {
        // Start and end colors both depend on progressBarColor rather than a field of their own;
        // for example, an empty page progressBarColor with a global config gives the global start
        // color.
        if (!TextUtils.isEmpty(progressBarColor)) {
            return super.getPrimaryColorStart();
        }

        return globalConfig != null ? globalConfig.getPrimaryColorStart() : Color.BLACK;
    }

    @Override
    public int getPrimaryColorEnd() {
        if (!TextUtils.isEmpty(progressBarColor)) {
            return super.getPrimaryColorEnd();
        }

        return globalConfig != null ? globalConfig.getPrimaryColorEnd() : Color.BLACK;
    }

    @Override
    public int getPlaceHolderColor() {
        if (!TextUtils.isEmpty(placeHolder)) {
            return super.getPlaceHolderColor();
        }

        return globalConfig != null ? globalConfig.getPlaceHolderColor() : Color.BLACK;
    }

    @Override
    public int getFontColor() {
        // This getter and the three after it all key off font, so a non-empty page font switches
        // all four to the page config at once.
        if (!TextUtils.isEmpty(font)) {
            return super.getFontColor();
        }

        return globalConfig != null ? globalConfig.getFontColor() : Color.BLACK;
    }

    @Override
    public int getPlaceholderFontColor() {
        if (!TextUtils.isEmpty(font)) {
            return super.getPlaceholderFontColor();
        }

        return globalConfig != null ? globalConfig.getPlaceholderFontColor() : Color.BLACK;
    }

    @Override
    public int getUnfocusedFontColor() {
        if (!TextUtils.isEmpty(font)) {
            return super.getUnfocusedFontColor();
        }

        return globalConfig != null ? globalConfig.getUnfocusedFontColor() : Color.BLACK;
    }

    @Override
    public int getPlaceholderTransparentFontColor() {
        if (!TextUtils.isEmpty(font)) {
            return super.getPlaceholderTransparentFontColor();
        }

        return globalConfig != null ? globalConfig.getPlaceholderTransparentFontColor() : Color.BLACK;
    }

    @Override
    public int getButtonPressedColor() {
        // Either buttonPressed or buttonFocused on the page is enough to use the page's pressed
        // color; for example, only buttonFocused set still skips the global config.
        if (!TextUtils.isEmpty(buttonPressed) || !TextUtils.isEmpty(buttonFocused)) {
            return super.getButtonPressedColor();
        }

        return globalConfig != null ? globalConfig.getButtonPressedColor() : Color.BLACK;
    }

    @Override
    public int getButtonActiveColor() {
        if (!TextUtils.isEmpty(buttonActive)) {
            return super.getButtonActiveColor();
        }

        return globalConfig != null ? globalConfig.getButtonActiveColor() : Color.BLACK;
    }

    @Override
    public int getButtonFocusedColor() {
        if (!TextUtils.isEmpty(buttonFocused)) {
            return super.getButtonFocusedColor();
        }

        return globalConfig != null ? globalConfig.getButtonFocusedColor() : Color.BLACK;
    }

    @Override
    public int getErrorColor() {
        // Keyed to buttonFocused, so a page without buttonFocused takes its error color from the
        // global config.
        if (!TextUtils.isEmpty(buttonFocused)) {
            return super.getErrorColor();
        }

        return globalConfig != null ? globalConfig.getErrorColor() : Color.BLACK;
    }

    @Override
    public int getButtonFocusedFontColor() {
        if (!TextUtils.isEmpty(focusedButtonFont)) {
            return super.getButtonFocusedFontColor();
        }

        return globalConfig != null ? globalConfig.getButtonFocusedFontColor() : Color.BLACK;
    }

    @Override
    public int getButtonNoStateColor() {
        if (!TextUtils.isEmpty(buttonNoState)) {
            return super.getButtonNoStateColor();
        }

        return globalConfig != null ? globalConfig.getButtonNoStateColor() : Color.BLACK;
    }

    @Override
    public int getButtonNoStateBorderColor() {
        // The border color shares buttonNoState with the fill color above, so both always come
        // from the same config.
        if (!TextUtils.isEmpty(buttonNoState)) {
            return super.getButtonNoStateBorderColor();
        }

        return globalConfig != null ? globalConfig.getButtonNoStateBorderColor() : Color.BLACK;
    }

    @Override
    public boolean isPlayAnimated() {
        if (playAnimated != null) {
            return super.isPlayAnimated();
        }

        return globalConfig != null && globalConfig.isPlayAnimated();
    }

    @Override
    public BackgroundPlayerType getBackgroundPlayerType() {
        // Falls back to null, not NONE, when neither config sets a type.
        if (backgroundPlayerType != null) {
            return super.getBackgroundPlayerType();
        }

        return globalConfig != null ? globalConfig.getBackgroundPlayerType() : null;
    }

    @Override
    public int getBackgroundColor() {
        if (!TextUtils.isEmpty(background)) {
            return super.getBackgroundColor();
        }

        return globalConfig != null ? globalConfig.getBackgroundColor() : Color.BLACK;
    }

    @Override
    public String getBackgroundImage() {
        if (!TextUtils.isEmpty(backgroundImage)) {
            return super.getBackgroundImage();
        }

        return globalConfig != null ? globalConfig.getBackgroundImage() : null;
    }

    @Override
    public boolean needsPlayerTransition() {
        if (playerTransition != null) {
            return super.needsPlayerTransition();
        }

        return globalConfig != null && globalConfig.needsPlayerTransition();
    }

    @Override
    public float getMiniPlayerPosX() {
        // Checked against null, so any page value, including 0, overrides the global position;
        // with no global config the result is 0.
        if (miniPlayerPosX != null) {
            return super.getMiniPlayerPosX();
        }

        return globalConfig != null ? globalConfig.getMiniPlayerPosX() : 0;
    }

    @Override
    public float getMiniPlayerPosY() {
        if (miniPlayerPosY != null) {
            return super.getMiniPlayerPosY();
        }

        return globalConfig != null ? globalConfig.getMiniPlayerPosY() : 0;
    }

    @Override
    public float getMiniPlayerWidth() {
        if (miniPlayerWidth != null) {
            return super.getMiniPlayerWidth();
        }

        return globalConfig != null ? globalConfig.getMiniPlayerWidth() : 0;
    }

    @Override
    public float getMiniPlayerHeight() {
        if (miniPlayerHeight != null) {
            return super.getMiniPlayerHeight();
        }

        return globalConfig != null ? globalConfig.getMiniPlayerHeight() : 0;
    }
}
