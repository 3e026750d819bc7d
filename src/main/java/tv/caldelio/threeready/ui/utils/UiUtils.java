/*
 * Builds themed visuals for views as static helpers: color state lists, state-list and layered
 * drawables, a focus animator, image loading, and a few account, rating and unit lookups. Colors
 * come from a LayoutConfig and sizes from resource dimensions. Most shape drawables go through
 * createStrokeDrawable or the two rounded button helpers. Every state list resolves to its first
 * matching row, so each builder adds its specific state sets before the empty catch-all. Icons
 * tinted per state are loaded once per state and mutated, so a tint on one copy stays off the
 * others. No state is kept between calls apart from the log tag.
 */
package tv.caldelio.threeready.ui.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Utils to create client specific drawable and color state lists.
 */
public class UiUtils {
    /**
     * Log tag for the warning in getDrawableFromString and the error in setCursorColor; it holds
     * the class's full name.
     */
    private static final String TAG = "tv.caldelio.threeready.ui.utils.UiUtils";

    /**
     * Maps view states to text colors for menu entries. A focused view, whether activated or not,
     * and a pressed view get the focused font color. An activated or otherwise plain view gets the
     * regular font color.
     */
    public static ColorStateList createMenuFontBrandingColorStateList(LayoutConfig config) {
        // ColorStateList picks the first row whose states all hold. The focused-and-activated row
        // must therefore come before the plain focused row, and the empty row must stay last as
        // the fallback. Example: a view that is activated but not focused skips the first three
        // rows and matches the fourth.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_focused, android.R.attr.state_activated},
                new int[] {android.R.attr.state_focused},
                new int[] {android.R.attr.state_pressed},
                new int[] {android.R.attr.state_activated},
                new int[] {},
        };
        // Colors line up with the state rows by index, so both arrays must keep the same length
        // and order.
        int[] colors = new int[] {
                config.getButtonFocusedFontColor(),
                config.getButtonFocusedFontColor(),
                config.getButtonFocusedFontColor(),
                config.getFontColor(),
                config.getFontColor(),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Focused links use the focused selector color. Every other state, not only an active one,
     * falls through to the empty row and gets the active selector color.
     */
    public static ColorStateList createTextLinkBrandingColorStateList(LayoutConfig config) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_focused},
                new int[] {},
        };
        int[] colors = new int[] {
                config.getTextLinkSelectorFocused(),
                config.getTextLinkSelectorActive(),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a rounded background whose look depends on the view state, for the given style. Only
     * CLARO adds states; any other style returns a StateListDrawable with no rows.
     */
    public static Drawable createButtonBackground(Context context, LayoutConfig theme, ButtonStyle style) {
        int[] stateNoState = new int[]{};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateHovered = new int[]{android.R.attr.state_hovered};
        int[] stateActive = new int[]{android.R.attr.state_active};
        // A negative attribute matches when the state is absent, so this row applies to views that
        // are not enabled.
        int[] stateDisabled = new int[]{-android.R.attr.state_enabled};

        StateListDrawable rounded = new StateListDrawable();
        // Rows are checked in insertion order: pressed, focused, hovered, active, disabled, then
        // the empty fallback. A view that is both disabled and focused therefore gets the focused
        // background, because the focused row comes first.
        switch (style) {
            case CLARO:
                // The three-argument helper passes a stroke width of 0, so only the fill color and
                // the corner radius differ between these states.
                rounded.addState(statePressed, createClaroStyleButtonBackground(context, theme.getButtonPressedColor(), 0));
                rounded.addState(stateFocused, createClaroStyleButtonBackground(context, theme.getButtonFocusedColor(), theme.getButtonFocusedColor()));
                rounded.addState(stateHovered, createClaroStyleButtonBackground(context, theme.getButtonFocusedColor(), theme.getButtonFocusedColor()));
                rounded.addState(stateActive, createClaroStyleButtonBackground(context, theme.getButtonActiveColor(), theme.getButtonActiveColor()));
                rounded.addState(stateDisabled, createClaroStyleButtonBackground(context, theme.getButtonDisabledColor(), theme.getButtonNoStateBorderColor()));
                rounded.addState(stateNoState, createClaroStyleButtonBackground(context, theme.getButtonNoStateColor(), theme.getButtonNoStateBorderColor()));
                break;
            default:
                break;
        }

        return rounded;
    }

    /**
     * A single empty-state row, so every view state shows the same black rounded shape with a
     * border in the label border color and width from resources.
     */
    public static Drawable createContentMarkerBackground(Context context) {
        int[] stateNoState = new int[]{};

        StateListDrawable rounded = new StateListDrawable();

        @ColorInt int strokeColor = context.getResources().getColor(R.color.detail_page_label_border_color, null);
        // getDimension returns pixels as a float, and the cast truncates it; for example, 2.75 px
        // becomes 2.
        int strokeWidth = (int) context.getResources().getDimension(R.dimen.label_border_claro);
        rounded.addState(stateNoState, createClaroStyleButtonBackground(context, Color.BLACK, strokeColor, strokeWidth));

        return rounded;
    }

    /**
     * Rounded background built from createFtiStyleButtonBackground. Pressed, focused and active
     * get fill and border in the matching theme color. The empty fallback is fully transparent, so
     * an idle button shows nothing behind its content.
     */
    public static Drawable createFtiButtonBackground(Context context, LayoutConfig theme) {
        int[] stateNoState = new int[]{};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateActive = new int[]{android.R.attr.state_active};

        StateListDrawable rounded = new StateListDrawable();
        rounded.addState(statePressed, createFtiStyleButtonBackground(context, theme.getButtonPressedColor(), theme.getButtonPressedColor()));
        rounded.addState(stateFocused, createFtiStyleButtonBackground(context, theme.getButtonFocusedColor(), theme.getButtonFocusedColor()));
        rounded.addState(stateActive, createFtiStyleButtonBackground(context, theme.getButtonActiveColor(), theme.getButtonActiveColor()));
        rounded.addState(stateNoState, createFtiStyleButtonBackground(context, Color.TRANSPARENT, Color.TRANSPARENT));

        return rounded;
    }

    /**
     * Overload with a stroke width of 0, used by createButtonBackground.
     */
    private static Drawable createClaroStyleButtonBackground(Context context, @ColorInt int fillColor, @ColorInt int borderColor) {
        return createClaroStyleButtonBackground(context, fillColor, borderColor, 0);
    }

    /**
     * Creates one solid rounded rectangle. The corner radius is
     * R.dimen.rounded_button_radius_claro in pixels, and the stroke width is taken in pixels as
     * passed.
     */
    private static Drawable createClaroStyleButtonBackground(Context context, @ColorInt int fillColor, @ColorInt int borderColor, int strokeWidth) {
        float radius = context.getResources().getDimension(R.dimen.rounded_button_radius_claro);
        GradientDrawable gd = new GradientDrawable();
        // Changes this drawable to use a single color instead of a gradient
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, borderColor);
        gd.setCornerRadius(radius);
        return gd;
    }

    /**
     * Like the other rounded helper, but with a fixed border from R.dimen.button_border_claro and
     * a corner radius read from R.dimen.rounded_fti_button_border_width_claro. Used by
     * createFtiButtonBackground and createEpgProgramBackgroundDrawable.
     */
    private static Drawable createFtiStyleButtonBackground(Context context, @ColorInt int fillColor, @ColorInt int borderColor) {
        float radius = context.getResources().getDimension(R.dimen.rounded_fti_button_border_width_claro);
        // Truncated to whole pixels because setStroke takes an int width.
        int strokeWidth = (int) context.getResources().getDimension(R.dimen.button_border_claro);
        GradientDrawable gd = new GradientDrawable();
        // Changes this drawable to use a single color instead of a gradient
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, borderColor);
        gd.setCornerRadius(radius);
        return gd;
    }

    /**
     * Pressed and focused show the outer plus part tinted with the pressed or focused color. The
     * other states show the two-part layered icon.
     */
    public static Drawable createShowMoreButtonDrawable(Context context, LayoutConfig theme) {
        int[] stateNoState = new int[]{};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateUnfocused = new int[]{-android.R.attr.state_focused};

        // Row order matters here: pressed is checked before focused, so a view that is both
        // pressed and focused shows the pressed tint.
        StateListDrawable plusXBtn = new StateListDrawable();
        plusXBtn.addState(statePressed, createPressedPlusBtnDrawable(context, theme));
        plusXBtn.addState(stateFocused, createFocusPlusBtnDrawable(context, theme));
        plusXBtn.addState(stateUnfocused, createUnfocusedPlusBtnDrawable(context, theme));
        plusXBtn.addState(stateNoState, createUnfocusedPlusBtnDrawable(context, theme));

        return plusXBtn;
    }

    /**
     * Returns the outer plus part recolored with the pressed color, or null when the resource
     * can't be loaded. mutate() gives this copy its own state, so the color filter doesn't change
     * other drawables loaded from the same resource.
     */
    private static Drawable createPressedPlusBtnDrawable(Context context, LayoutConfig theme) {
        Drawable plusXOutPartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_plus_x_out_part);
        if (plusXOutPartDrawable != null) {
            plusXOutPartDrawable = plusXOutPartDrawable.mutate();
            // SRC_IN keeps the icon's alpha shape and paints every visible pixel in the filter
            // color.
            plusXOutPartDrawable.setColorFilter(theme.getButtonPressedColor(), PorterDuff.Mode.SRC_IN);
        }

        return plusXOutPartDrawable;
    }

    /**
     * Same as the pressed variant but tinted with the focused button color; it also returns null
     * when the resource can't be loaded.
     */
    private static Drawable createFocusPlusBtnDrawable(Context context, LayoutConfig theme) {
        Drawable plusXOutPartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_plus_x_out_part);
        if (plusXOutPartDrawable != null) {
            plusXOutPartDrawable = plusXOutPartDrawable.mutate();
            plusXOutPartDrawable.setColorFilter(theme.getButtonFocusedColor(), PorterDuff.Mode.SRC_IN);
        }

        return plusXOutPartDrawable;
    }

    /**
     * Stacks the outer part, tinted with the no-state color, below the inner part, tinted with the
     * focused color. Layers draw in the order they are added, so the inner part sits on top.
     */
    private static LayerDrawable createUnfocusedPlusBtnDrawable(Context context, LayoutConfig theme) {
        Drawable plusXInnerPartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_plus_x_part);
        Drawable plusXOutPartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_plus_x_out_part);
        LayerDrawable unfocusedLayers = new LayerDrawable(new Drawable[]{});

        if (plusXOutPartDrawable != null) {
            plusXOutPartDrawable = plusXOutPartDrawable.mutate();
            plusXOutPartDrawable.setTint(theme.getButtonNoStateColor());
        }
        unfocusedLayers.addLayer(plusXOutPartDrawable);

        if (plusXInnerPartDrawable != null) {
            plusXInnerPartDrawable = plusXInnerPartDrawable.mutate();
            plusXInnerPartDrawable.setTint(theme.getButtonFocusedColor());
        }
        unfocusedLayers.addLayer(plusXInnerPartDrawable);

        return unfocusedLayers;
    }

    /**
     * Colors one character for each occurrence of toFind: the character right after the first
     * character of the match. Example: in the text "A | B" with toFind " | ", the match is at
     * index 1, so the span covers index 2 to 3, which is the "|". toFind needs at least two
     * characters so the colored character lies inside each match. Otherwise a match at the end of
     * the text gives setSpan an end past the text, and setSpan throws.
     */
    public static SpannableString addDividerColor(String text, String toFind, int dividerColor) {
        SpannableString spannable = new SpannableString(text);

        // Each search restarts at index + 1 rather than after the whole match, so overlapping
        // matches are colored too. The loop stops when indexOf returns -1.
        for (int index = text.indexOf(toFind);
             index >= 0;
             index = text.indexOf(toFind, index + 1)) {

            // A new span object is needed for each match; calling setSpan again with the same
            // instance would move that span instead of adding another range.
            ForegroundColorSpan spanBoldBlue = new ForegroundColorSpan(dividerColor);

            // set the span to the range
            spannable.setSpan(spanBoldBlue, index + 1, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Focused buttons get the focused font color, and every other state gets the regular font
     * color.
     */
    public static ColorStateList createButtonBrandingColorStateList(LayoutConfig config) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_focused},
                new int[] {},
        };
        int[] colors = new int[] {
                config.getButtonFocusedFontColor(),
                config.getFontColor(),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Resolves a drawable resource id by its name in the app's own package. A null or empty name
     * returns 0 without a lookup. A name with no matching drawable also returns 0, after logging a
     * warning. loadImage treats 0 as "no image".
     */
    public static int getDrawableFromString(String drawableName, Context context) {
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }

        int identifier = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (identifier == 0) {
            Log.w(TAG, "Logo image not found! Name: '" + drawableName + "'.");
        }

        return identifier;
    }

    /**
     * Shows an image given as a translatable key. The key is translated first. A valid URL is
     * loaded with Glide, and anything else is treated as a drawable name. A null key returns at
     * once and leaves the view's image and visibility untouched.
     */
    public static void loadImage(Translator translator, String url, ImageView view) {
        if (url == null) return;
        url = translator.get(url);
        // The view is made visible before loading. Its current drawable serves as the placeholder,
        // so the old image stays until the new one arrives. dontTransform skips Glide's
        // transformations.
        if (URLUtil.isValidUrl(url)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(view.getContext()).asBitmap()
                    .load(url)
                    .placeholder(view.getDrawable())
                    .dontTransform()
                    .into(view);
        } else {
            // Strings that are not URLs are resolved as resource names. If none matches, the image
            // is cleared and the view is set to GONE, so it takes no layout space.
            int identifier = getDrawableFromString(url, view.getContext());
            if (identifier != 0) {
                view.setVisibility(View.VISIBLE);
                view.setImageResource(identifier);
            } else {
                view.setImageDrawable(null);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recolors an EditText cursor through reflection on TextView internals. It reads the cursor
     * drawable resource id and the editor object, loads that drawable, applies an SRC_IN color
     * filter, and stores the result as the editor's cursor drawable. Any failure, such as a
     * missing field or a null drawable, is caught as Exception and only logged. The cursor then
     * stays as it was.
     */
    public static void setCursorColor(EditText searchInput, int newColor) {
        try {
            final Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            // setAccessible is required because these fields are private to the platform classes.
            cursor.setAccessible(true);
            int mCursorDrawableRes = cursor.getInt(searchInput);

            final Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editorInstance = editor.get(searchInput);

            Drawable drawableCursor = ContextCompat.getDrawable(searchInput.getContext(), mCursorDrawableRes);
            drawableCursor.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
            // This field is looked up on the editor's runtime class, not on TextView, because it
            // belongs to the editor object.
            Field drawCursor = editorInstance.getClass().getDeclaredField("mDrawableForCursor");
            drawCursor.setAccessible(true);
            drawCursor.set(editorInstance, drawableCursor);
        } catch (Exception e) {
            Log.e(TAG, "Failed to set cursor drawable.", e);
        }
    }

    /**
     * Check if a view is child of the given parent.
     *
     * @param parent The parent view of the view which needs to be checked.
     * @param view The view which parent needs to be checked.
     * @return True if the parent view contains the view.
     */
    public static boolean isDescendant(ViewGroup parent, View view) {
        // A null view is never treated as a descendant.
        if (view == null) {
            return false;
        }

        // Walks up from the view's direct parent, so a view never counts as its own descendant.
        // Example: for the chain view → row → list, isDescendant(list, view) returns true after
        // two steps, while isDescendant(row, row) returns false. A null parent never matches,
        // because the loop ends on null first.
        ViewParent current = view.getParent();
        while (current != null) {
            // Reference comparison: the exact parent instance must appear in the chain.
            if (current == parent) {
                return true;
            }
            current = current.getParent();
        }
        return false;
    }

    /**
     * Stops an ongoing drawable transition on the given {@link ImageView} if it's
     * drawable is a {@link TransitionDrawable} type.
     *
     * @param imageView The view to stop the transition on.
     */
    public static void resetTransitionDrawable (ImageView imageView) {
        // resetTransition makes the TransitionDrawable show only its first layer again. Any other
        // drawable, a null view or a null drawable is left alone.
        if (imageView != null && imageView.getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) imageView.getDrawable()).resetTransition();
        }
    }

    /**
     * Get the right drawable id for a given parental rating.
     * @param rating Parental rating to be used to get the drawable id.
     * @param alternative flag whether the alternative icon should be used
     * @return Age restriction icon id
     */
    public static int getParentalRatingIcon(ParentalRating rating, boolean alternative) {
        // Any enum value not listed falls to the free-rating pair. A null rating throws
        // NullPointerException from the switch.
        switch (rating) {
            case Rated10:
                return alternative ? R.drawable.ic_age_restriction_a10 : R.drawable.ic_age_restriction_10;
            case Rated12:
                return alternative ? R.drawable.ic_age_restriction_a12 : R.drawable.ic_age_restriction_12;
            case Rated14:
                return alternative ? R.drawable.ic_age_restriction_a14 : R.drawable.ic_age_restriction_14;
            case Rated16:
                return alternative ? R.drawable.ic_age_restriction_a16 : R.drawable.ic_age_restriction_16;
            case Rated18:
                return alternative ? R.drawable.ic_age_restriction_a18 : R.drawable.ic_age_restriction_18;
            default:
                return alternative ? R.drawable.ic_age_restriction_a_livre_free : R.drawable.ic_age_restriction_livre_free;
        }
    }

    /**
     * Get the right drawable id for a given parental rating.
     * @param rating Parental rating to be used to get the drawable id.
     * @param alternative flag whether the alternative icon should be used
     * @return Age restriction icon resource id.
     */
    public static int getParentalRatingNotificationIcon(ParentalRating rating, boolean alternative) {
        // Same mapping as getParentalRatingIcon, but to the notification drawables. Values not
        // listed take the default pair, and a null rating throws NullPointerException.
        switch (rating) {
            case Rated10:
                return alternative ? R.drawable.ic_notification_age_a10 : R.drawable.age_10;
            case Rated12:
                return alternative ? R.drawable.ic_notification_age_a12 : R.drawable.age_12;
            case Rated14:
                return alternative ? R.drawable.ic_notification_age_a14 : R.drawable.age_14;
            case Rated16:
                return alternative ? R.drawable.ic_notification_age_a16 : R.drawable.age_16;
            case Rated18:
                return alternative ? R.drawable.ic_notification_age_a18 : R.drawable.age_18;
            default:
                return alternative ? R.drawable.age_al : R.drawable.age_l;
        }
    }

    /**
     * Get a state list animator with the specified scale value for focused state
     * @param view View to be animated
     * @return animator with preset animations
     */
    public static StateListAnimator getStateListAnimatorWithSpecificFocusScale(View view, float scale, float yScale) {
        // A focused view animates over 200 ms to elevation 4, the given X and Y scale, and
        // translationZ 9.5. Any other state returns it to scale 1, elevation 2 and translationZ 1.
        // Example: scale 1.1 with yScale 1.05 makes a focused view 10% wider and 5% taller.
        StateListAnimator stateListAnimator = new StateListAnimator();
        AnimatorSet animatorSet = new AnimatorSet();
        // Each ObjectAnimator targets this view, so the returned animator belongs on the same
        // view. "elevation" is animated by property name through its setter.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "elevation", 4f).setDuration(200),
                ObjectAnimator.ofFloat(view, View.SCALE_X, scale).setDuration(200),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, yScale).setDuration(200),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 9.5f).setDuration(200));
        AnimatorSet normalAnimatorSet = new AnimatorSet();
        // The elevation animator in this set has no duration of its own, so it runs with
        // ObjectAnimator's default instead of 200 ms.
        normalAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "elevation", 2f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f).setDuration(200),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f).setDuration(200),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 1f).setDuration(200));

        // The focused row must be added before the empty row, because the empty row matches every
        // state and would otherwise always win.
        stateListAnimator.addState(new int[]{android.R.attr.state_focused}, animatorSet);
        stateListAnimator.addState(new int[]{}, normalAnimatorSet);
        return stateListAnimator;
    }

    /**
     * Convert a dp value to px value
     *
     * @return pixels.
     */
    public static int convertDpToPxFromValue(int dp) {
        // Uses the system display metrics rather than a Context, and truncates toward zero.
        // Example: density 1.5 and 15 dp give 22.5, which is returned as 22.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Convert a sp value to px value
     *
     * @return pixels.
     */
    public static int convertSpToPxFromValue(float sp) {
        // applyDimension multiplies by the system's scaled density, which includes the user's font
        // scale, and the float result is truncated. Example: scaled density 2.0 and 14 sp give 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Vertical gradient from startColor at the bottom to transparent. GradientDrawable spaces the
     * five colors evenly, so startColor fades out over the bottom quarter and the upper three
     * quarters stay transparent.
     */
    public static Drawable createBackgroundBottomGradient(Context context, @ColorInt int startColor) {
        @ColorInt int transparent = context.getResources().getColor(android.R.color.transparent, null);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                startColor,
                transparent,
                transparent,
                transparent,
                transparent
        });
        // Dithering reduces visible banding in the fade.
        gradientDrawable.setDither(true);
        return gradientDrawable;
    }

    /**
     * Get a predicate which checks whether a user is currently logged in based on
     * the authenticated config key.
     *
     * @return Predicate which always checks the user log in status.
     */
    public static Predicate<Void> getLoggedInPredicate() {
        // The check runs each time the predicate is tested, not once when it is built, and the
        // Void argument is ignored. It gets the current activity from the Navigator component and
        // reads the authenticated setting with false as the default.
        return v -> {
            Activity activity = Components.get(Navigator.class).getActivity();
            return Settings.authenticated.get(activity, false);
        };
    }

    /**
     * When focused, the back icon is tinted with the secondary color and drawn over a rounded
     * rectangle filled with the menu selector focused color. Every other state shows a separate
     * copy tinted with the primary color. If the icon can't be loaded, the matching state is left
     * out.
     */
    public static Drawable createNavigationBackBtn(Context context, LayoutConfig theme) {

        // getDimensionPixelSize rounds to whole pixels and keeps a nonzero size at least 1 px.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.back_btn_radius);
        Drawable settingsBack = ContextCompat.getDrawable(context, R.drawable.ic_navigation_back);

        LayerDrawable backBtn = new LayerDrawable(new Drawable[]{});

        StateListDrawable background = new StateListDrawable();
        if (settingsBack != null) {
            settingsBack.mutate().setTint(theme.getSecondaryColor());

            // The rounded rectangle is added first so it draws under the icon. Its stroke has
            // width 0 and the same color as the fill.
            backBtn.addLayer(createStrokeDrawable(GradientDrawable.RECTANGLE,
                    theme.getMenuSelectorFocused(),
                    theme.getMenuSelectorFocused(),
                    0,
                    cornerRadius));

            backBtn.addLayer(settingsBack);

            // The focused row is added first, since the empty row added later matches every state.
            background.addState(new int[] {android.R.attr.state_focused}, backBtn);
        }

        // A separate icon instance is loaded and mutated for the unfocused state so that it carries
        // its own tint.
        settingsBack = ContextCompat.getDrawable(context, R.drawable.ic_navigation_back);
        if (settingsBack != null) {
            settingsBack.mutate().setTint(theme.getPrimaryColor());
            background.addState(new int[]{}, settingsBack);
        }

        return background;
    }

    /**
     * Oval version of createStrokeDrawable. The corner radius is passed on, but GradientDrawable
     * uses corner radii only for rectangles.
     */
    public static Drawable createCircleFocusHighlightDrawable(@ColorInt int backgroundColor,
                                                              @ColorInt int strokeColor,
                                                              int strokeWidth,
                                                              int cornerRadius) {
        return createStrokeDrawable(GradientDrawable.OVAL, backgroundColor, strokeColor, strokeWidth, cornerRadius);
    }

    /**
     * When focused, two layers of the same shape are drawn. The bottom one is filled with
     * backgroundColor and outlined in black at the background highlight width. The top one is
     * transparent with the given stroke color and width. When unfocused, only the fill is shown,
     * with a transparent stroke of strokeWidth.
     */
    public static StateListDrawable createSquareFocusHighlightDrawable(Context context,
                                                                       @ColorInt int backgroundColor,
                                                                       @ColorInt int strokeColor,
                                                                       int strokeWidth,
                                                                       int cornerRadius) {
        int backgroundStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.background_highlight_stroke_width);

        LayerDrawable focusDrawable = new LayerDrawable(new Drawable[]{});
        focusDrawable.addLayer(createStrokeDrawable(GradientDrawable.RECTANGLE, backgroundColor, Color.BLACK, backgroundStrokeWidth, cornerRadius));
        focusDrawable.addLayer(createStrokeDrawable(GradientDrawable.RECTANGLE, Color.TRANSPARENT, strokeColor, strokeWidth, cornerRadius));

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {android.R.attr.state_focused}, focusDrawable);
        stateDrawable.addState(new int[] {}, createStrokeDrawable(GradientDrawable.RECTANGLE, backgroundColor, Color.TRANSPARENT, strokeWidth, cornerRadius));

        return stateDrawable;
    }

    /**
     * Rounded rectangle in the secondary color with no visible border.
     */
    public static Drawable createRoundedBackground(Context context, LayoutConfig theme) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_corner_radius);
        return createStrokeDrawable(GradientDrawable.RECTANGLE, theme.getSecondaryColor(), Color.TRANSPARENT, 0, cornerRadius);
    }

    /**
     * A secondary-filled oval with a black outline lies under a transparent oval outlined in the
     * primary color. The widths come from the highlight and background highlight dimensions. The
     * radius argument 0 has no effect on ovals.
     */
    public static Drawable createCircleFocusForeground(Context context, LayoutConfig theme) {
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_width);
        int backgroundStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.background_highlight_stroke_width);

        LayerDrawable circleHighlightFocused = new LayerDrawable(new Drawable[]{});
        circleHighlightFocused.addLayer(UiUtils.createCircleFocusHighlightDrawable(theme.getSecondaryColor(), Color.BLACK, backgroundStrokeWidth, 0));
        circleHighlightFocused.addLayer(UiUtils.createCircleFocusHighlightDrawable(Color.TRANSPARENT, theme.getPrimaryColor(), strokeWidth, 0));
        return circleHighlightFocused;
    }

    /**
     * Same two outlines as createCircleFocusForeground, but the lower oval is transparent too, so
     * only the rings are drawn.
     */
    public static Drawable createCircleTransparentFocusForeground(Context context, LayoutConfig theme) {
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_width);
        int backgroundStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.background_highlight_stroke_width);

        LayerDrawable circleHighlightFocused = new LayerDrawable(new Drawable[]{});
        circleHighlightFocused.addLayer(UiUtils.createCircleFocusHighlightDrawable(Color.TRANSPARENT, Color.BLACK, backgroundStrokeWidth, 0));
        circleHighlightFocused.addLayer(UiUtils.createCircleFocusHighlightDrawable(Color.TRANSPARENT, theme.getPrimaryColor(), strokeWidth, 0));
        return circleHighlightFocused;
    }

    /**
     * Square counterpart of the transparent circle foreground: a black outline under a
     * primary-colored outline, on rounded rectangles with transparent fills.
     */
    public static Drawable createSquareFocusForeground(Context context, LayoutConfig theme) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_corner_radius);
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_width);
        int backgroundStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.background_highlight_stroke_width);

        LayerDrawable squareDefaultForeground = new LayerDrawable(new Drawable[]{});
        squareDefaultForeground.addLayer(UiUtils.createStrokeDrawable(GradientDrawable.RECTANGLE,  Color.TRANSPARENT, Color.BLACK, backgroundStrokeWidth, cornerRadius));
        squareDefaultForeground.addLayer(UiUtils.createStrokeDrawable(GradientDrawable.RECTANGLE,  Color.TRANSPARENT, theme.getPrimaryColor(), strokeWidth, cornerRadius));
        return squareDefaultForeground;
    }

    /**
     * A transparent rectangle with a transparent stroke. It has the same corner radius and stroke
     * width as the focus foregrounds but draws nothing visible.
     */
    public static Drawable createSquareDefaultForeground(Context context) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_corner_radius);
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_width);
        return UiUtils.createStrokeDrawable(GradientDrawable.RECTANGLE,  Color.TRANSPARENT, Color.TRANSPARENT, strokeWidth, cornerRadius);
    }

    /**
     * Same rows and colors as createButtonBrandingColorStateList.
     */
    public static ColorStateList createSeasonLabelTextLinkBrandingColorStateList(LayoutConfig config) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_focused},
                new int[] {},
        };
        int[] colors = new int[] {
                config.getButtonFocusedFontColor(),
                config.getFontColor(),
        };
        return new ColorStateList(states, colors);
    }


    /**
     * When focused, a rounded rectangle is filled with the primary color. Any other state uses
     * color 0, which is fully transparent, with the same radius. Both use a stroke width of 0.
     */
    public static Drawable createSeasonLabelBackground(Context context, LayoutConfig config) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_corner_radius);

        StateListDrawable background = new StateListDrawable();
        GradientDrawable seasonLabelFocused = createStrokeDrawable(GradientDrawable.RECTANGLE, config.getPrimaryColor(), 0, 0, cornerRadius);
        GradientDrawable seasonLabelUnfocused = createStrokeDrawable(GradientDrawable.RECTANGLE, 0, 0, 0, cornerRadius);

        background.addState(new int[] {android.R.attr.state_focused}, seasonLabelFocused);
        background.addState(new int[] {}, seasonLabelUnfocused);

        return background;
    }

    /**
     * Delegates to createSquareFocusHighlightDrawable with a transparent fill. When focused, only
     * the black and primary outlines show; when unfocused, nothing visible is drawn.
     */
    public static Drawable createSquareTransparentFocusForeground(Context context,  LayoutConfig config) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_corner_radius);
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.highlight_stroke_width);
        return UiUtils.createSquareFocusHighlightDrawable(context,
                Color.TRANSPARENT,
                config.getPrimaryColor(),
                strokeWidth,
                cornerRadius);
    }

    /**
     * Focused items use the focused font color, and every other state uses the regular font color.
     */
    public static ColorStateList createMyAccountItemTitleColorStateList(LayoutConfig config) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_focused},
                new int[] {},
        };
        int[] colors = new int[] {
                config.getButtonFocusedFontColor(),
                config.getFontColor(),
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Same rows as the title list, with each color passed through
     * ColorUtils.applyTransparencyToColor with 0.7f.
     */
    public static ColorStateList createMyAccountItemSubTitleColorStateList(LayoutConfig config) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_focused},
                new int[] {},
        };
        int[] colors = new int[] {
                ColorUtils.applyTransparencyToColor(config.getButtonFocusedFontColor(), 0.7f),
                ColorUtils.applyTransparencyToColor(config.getFontColor(), 0.7f)
        };
        return new ColorStateList(states, colors);
    }

    /**
     * The three rows don't overlap and cover every combination of focused and activated. Focused
     * wins whatever the activated state, then activated alone, then neither, which gets a
     * ColorDrawable with no color set. Each fill is a rounded rectangle with a zero-width
     * transparent stroke.
     */
    public static StateListDrawable createMyAccountItemDrawable(@ColorInt int focusedColor, @ColorInt int activatedColor, int cornerRadius) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_focused}, createStrokeDrawable(GradientDrawable.RECTANGLE, focusedColor, Color.TRANSPARENT, 0, cornerRadius));
        background.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_activated}, createStrokeDrawable(GradientDrawable.RECTANGLE, activatedColor, Color.TRANSPARENT, 0, cornerRadius));
        background.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_activated}, new ColorDrawable());
        return background;
    }

    /**
     * The icon sits over a background layer. Unfocused states, activated or not, show the icon
     * tinted with the primary color, and the focused state shows a black copy. The same background
     * drawable instance is placed in both layer drawables.
     */
    public static Drawable createMyAccountItemIconWithBackgroundDrawable(Context context, LayoutConfig config, @DrawableRes int iconResId) {
        StateListDrawable frameWithIconDrawable = new StateListDrawable();
        Drawable myBackground = context.getDrawable(R.drawable.ic_my_bg_layer);
        Drawable myIconDrawable = context.getDrawable(iconResId);
        // The icon is loaded twice and each copy mutated, so the primary and black tints stay apart.
        Drawable myBlackIconDrawable = context.getDrawable(iconResId);
        if (myIconDrawable != null) {
            LayerDrawable focusedLayerDrawable = new LayerDrawable(new Drawable[]{});

            // The background is added first so the icon draws on top of it.
            focusedLayerDrawable.addLayer(myBackground);
            myIconDrawable.mutate().setTint(config.getPrimaryColor());
            focusedLayerDrawable.addLayer(myIconDrawable);
            frameWithIconDrawable.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_activated}, focusedLayerDrawable);
            frameWithIconDrawable.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_activated}, focusedLayerDrawable);
        }

        if (myBlackIconDrawable != null) {
            LayerDrawable activeLayerDrawable = new LayerDrawable(new Drawable[]{});
            activeLayerDrawable.addLayer(myBackground);
            myBlackIconDrawable.mutate().setTint(Color.BLACK);
            activeLayerDrawable.addLayer(myBlackIconDrawable);
            frameWithIconDrawable.addState(new int[] {android.R.attr.state_focused}, activeLayerDrawable);
        }

        return frameWithIconDrawable;
    }

    /**
     * Sidebar icon without a backdrop. Neither focused nor selected uses the collapsed color from
     * resources, focused uses black, and selected but not focused uses white. Rows are tried in
     * order, so a view that is both focused and selected gets the black icon.
     */
    public static Drawable createSidebarItemIconWithBackgroundDrawable(Context context, @DrawableRes int iconResId) {
        StateListDrawable frameWithIconDrawable = new StateListDrawable();
        // Three separate, mutated instances keep the collapsed, focused and selected tints apart.
        Drawable collapsedIconDrawable = context.getDrawable(iconResId);
        Drawable focusedIconDrawable = context.getDrawable(iconResId);
        Drawable selectedIconDrawable = context.getDrawable(iconResId);
        if (collapsedIconDrawable != null) {
            LayerDrawable activeLayerDrawable = new LayerDrawable(new Drawable[]{});
            activeLayerDrawable.addLayer(collapsedIconDrawable);
            collapsedIconDrawable.mutate().setTint(ContextCompat.getColor(context, R.color.side_menu_drawable_color_collapsed));
            frameWithIconDrawable.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_selected}, activeLayerDrawable);
        }

        if (focusedIconDrawable != null) {
            LayerDrawable focusedLayerDrawable = new LayerDrawable(new Drawable[]{});

            focusedLayerDrawable.addLayer(focusedIconDrawable);
            focusedIconDrawable.mutate().setTint(Color.BLACK);
            frameWithIconDrawable.addState(new int[] {android.R.attr.state_focused}, focusedLayerDrawable);
        }

        if (selectedIconDrawable != null) {
            LayerDrawable activeLayerDrawable = new LayerDrawable(new Drawable[]{});
            activeLayerDrawable.addLayer(selectedIconDrawable);
            selectedIconDrawable.mutate().setTint(Color.WHITE);
            frameWithIconDrawable.addState(new int[] {android.R.attr.state_selected}, activeLayerDrawable);
        }

        return frameWithIconDrawable;
    }

    /**
     * Works like createMyAccountItemIconWithBackgroundDrawable, but with a backdrop resource
     * chosen by the caller. The primary-tinted icon covers both unfocused states, and the black
     * copy is shown when focused.
     */
    public static Drawable createTvTrackItemIconWithBackgroundDrawable(Context context, LayoutConfig config, @DrawableRes int iconResId, @DrawableRes int backdropResId) {
        StateListDrawable frameWithIconDrawable = new StateListDrawable();
        Drawable backdropDrawable = context.getDrawable(backdropResId);
        Drawable myIconDrawable = context.getDrawable(iconResId);
        // Two mutated instances of the icon keep the primary and black tints independent. The
        // backdrop is placed under the icon in both layers.
        Drawable myBlackIconDrawable = context.getDrawable(iconResId);
        if (myIconDrawable != null) {
            LayerDrawable focusedLayerDrawable = new LayerDrawable(new Drawable[]{});

            focusedLayerDrawable.addLayer(backdropDrawable);
            myIconDrawable.mutate().setTint(config.getPrimaryColor());
            focusedLayerDrawable.addLayer(myIconDrawable);
            frameWithIconDrawable.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_activated}, focusedLayerDrawable);
            frameWithIconDrawable.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_activated}, focusedLayerDrawable);
        }

        if (myBlackIconDrawable != null) {
            LayerDrawable activeLayerDrawable = new LayerDrawable(new Drawable[]{});

            activeLayerDrawable.addLayer(backdropDrawable);
            myBlackIconDrawable.mutate().setTint(Color.BLACK);
            activeLayerDrawable.addLayer(myBlackIconDrawable);
            frameWithIconDrawable.addState(new int[] {android.R.attr.state_focused}, activeLayerDrawable);
        }

        return frameWithIconDrawable;
    }

    /**
     * Check icon: the focused state gets the secondary color and every other state gets the
     * primary color, each on its own mutated copy. The focused row is added first because the
     * empty row matches all states.
     */
    public static Drawable createEpgIconDrawable(Context context, LayoutConfig config) {
        StateListDrawable myAccountIconDrawable = new StateListDrawable();
        Drawable iconDrawable = context.getDrawable(R.drawable.ic_ico_check_active);
        Drawable activeIconDrawable = context.getDrawable(R.drawable.ic_ico_check_active);
        if (activeIconDrawable != null) {
            activeIconDrawable.mutate().setColorFilter(config.getSecondaryColor(), PorterDuff.Mode.SRC_IN);
            myAccountIconDrawable.addState(new int[] {android.R.attr.state_focused}, activeIconDrawable);
        }

        if (iconDrawable != null) {
            iconDrawable.mutate().setColorFilter(config.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            myAccountIconDrawable.addState(new int[]{}, iconDrawable);
        }
        return myAccountIconDrawable;
    }

    /**
     * Same pressed, focused and active rows as createFtiButtonBackground. The fallback, however,
     * is filled with the secondary color and has a transparent border of the same fixed width.
     */
    public static Drawable createEpgProgramBackgroundDrawable(Context context, LayoutConfig theme) {
        int[] noState = new int[]{};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateActive = new int[]{android.R.attr.state_active};
        StateListDrawable rounded = new StateListDrawable();
        rounded.addState(statePressed, createFtiStyleButtonBackground(context, theme.getButtonPressedColor(), theme.getButtonPressedColor()));
        rounded.addState(stateFocused, createFtiStyleButtonBackground(context, theme.getButtonFocusedColor(), theme.getButtonFocusedColor()));
        rounded.addState(stateActive, createFtiStyleButtonBackground(context, theme.getButtonActiveColor(), theme.getButtonActiveColor()));
        rounded.addState(noState, createFtiStyleButtonBackground(context, theme.getSecondaryColor(), Color.TRANSPARENT));
        return rounded;
    }

    /**
     * Icon-only version of createMyAccountItemIconWithBackgroundDrawable. If neither copy loads,
     * it returns a StateListDrawable with no rows.
     */
    public static Drawable createMyAccountItemIconDrawable(Context context, LayoutConfig config, @DrawableRes int iconResId) {
        StateListDrawable iconDrawable = new StateListDrawable();
        Drawable myIconDrawable = context.getDrawable(iconResId);
        Drawable myBlackIconDrawable = context.getDrawable(iconResId);
        if (myIconDrawable != null) {
            myIconDrawable.mutate().setTint(config.getPrimaryColor());
            // Both unfocused states share the primary-tinted icon. The focused state uses a
            // separately loaded, mutated black copy.
            iconDrawable.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_activated}, myIconDrawable);
            iconDrawable.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_activated}, myIconDrawable);
        }

        if (myBlackIconDrawable != null) {
            myBlackIconDrawable.mutate().setTint(Color.BLACK);
            iconDrawable.addState(new int[] {android.R.attr.state_focused}, myBlackIconDrawable);
        }

        return iconDrawable;
    }

    /**
     * Letter avatar built with TextDrawable. It is a rounded rectangle iconSize wide and high,
     * filled with the user letter color resource, showing the letter in bold and in the theme font
     * color at fontSize. Width, height, font size and radius are passed to the builder unchanged.
     */
    public static Drawable createMyAccountUserInfoIcon(Context context,
                                                       LayoutConfig config,
                                                       String letter,
                                                       int cornerRadius,
                                                       int iconSize,
                                                       int fontSize) {
        int usernameLetterColor = context.getResources().getColor(R.color.my_account_user_letter_icon_color, null);
        TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
        builder.textColor(config.getFontColor());
        builder.width(iconSize);
        builder.height(iconSize);
        builder.useFont(Typeface.DEFAULT_BOLD);
        builder.fontSize(fontSize);
        // Makes the builder upper-case the text, so a lowercase letter shows as a capital.
        builder.toUpperCase();
        return builder.endConfig().buildRoundRect(letter, usernameLetterColor, cornerRadius);
    }

    /**
     * Shared factory for most shapes in this class. It makes one GradientDrawable with a shape,
     * one fill color for every state, a stroke and a corner radius. Stroke width and radius are in
     * pixels.
     */
    public static GradientDrawable createStrokeDrawable(int shape, @ColorInt int backgroundColor, @ColorInt int strokeColor, int strokeWidth, int cornerRadius) {
        // mutate() gives the drawable its own constant state, so changes callers make later stay
        // on this instance.
        GradientDrawable drawable = (GradientDrawable) new GradientDrawable().mutate();
        drawable.setShape(shape);
        // ColorStateList.valueOf wraps the color so the fill is the same in every view state.
        drawable.setColor(ColorStateList.valueOf(backgroundColor));
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Search icon: secondary color when focused and primary color otherwise, on two separately
     * loaded and mutated copies.
     */
    public static Drawable createSearchIconDrawable(Context context, LayoutConfig config) {
        StateListDrawable searchIconDrawable = new StateListDrawable();
        Drawable iconDrawable = context.getDrawable(R.drawable.ic_search);
        Drawable activeIconDrawable = context.getDrawable(R.drawable.ic_search);

        if (activeIconDrawable != null) {
            activeIconDrawable.mutate().setColorFilter(config.getSecondaryColor(), PorterDuff.Mode.SRC_IN);
            searchIconDrawable.addState(new int[] {android.R.attr.state_focused}, activeIconDrawable);
        }

        if (iconDrawable != null) {
            iconDrawable.mutate().setColorFilter(config.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            searchIconDrawable.addState(new int[]{}, iconDrawable);
        }
        return searchIconDrawable;
    }

    /**
     * Account icon with the same split as the search icon: secondary when focused, primary
     * otherwise.
     */
    public static Drawable createMyAccountIconDrawable(Context context, LayoutConfig config) {
        StateListDrawable myAccountIconDrawable = new StateListDrawable();
        Drawable iconDrawable = context.getDrawable(R.drawable.ic_my_account);
        Drawable activeIconDrawable = context.getDrawable(R.drawable.ic_my_account);

        if (activeIconDrawable != null) {
            activeIconDrawable.mutate().setColorFilter(config.getSecondaryColor(), PorterDuff.Mode.SRC_IN);
            myAccountIconDrawable.addState(new int[] {android.R.attr.state_focused}, activeIconDrawable);
        }

        if (iconDrawable != null) {
            iconDrawable.mutate().setColorFilter(config.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            myAccountIconDrawable.addState(new int[]{}, iconDrawable);
        }
        return myAccountIconDrawable;
    }

    /**
     * BOLD selects the bold font resource; every other value, including null, selects the regular
     * one.
     */
    public static Typeface createTypefaceForActualFontFamily(FontType fontType, Context context) {
        return fontType == FontType.BOLD ? ResourcesCompat.getFont(context, R.font.amx_bold) : ResourcesCompat.getFont(context, R.font.amx_regular);
    }

    public static String getAccountName(Context context) {
        // Returns the stored first name, or the user name when the first name is null or empty.
        // The first-name setting is read up to three times. Example: a first name of "" and a user
        // name of "viewer" give "viewer".
        return Settings.firstname.get(context, "") == null || Settings.firstname.get(context, "").isEmpty() ? Settings.userName.get(context, "") : Settings.firstname.get(context, "") ;
    }

    public static Drawable getNumberedImageByPosition( final int position, final Context context) {
        final int resId;
        // Positions above 10 get the portrait fallback image, and 10 or below are looked up by a
        // name built from the position. Example: position 3 looks up top_10_stripe_nr_3. Zero or
        // negative positions build names such as top_10_stripe_nr_0. Any name without a drawable
        // yields id 0, and ResourcesCompat.getDrawable then throws Resources.NotFoundException.
        if ( position > 10) {
            resId = context.getResources().getIdentifier("claro_fallback_image_portrait", "drawable", context.getPackageName());
        } else {
            final String stringPosition = "top_10_stripe_nr_" + position;
            resId = context.getResources().getIdentifier(stringPosition, "drawable", context.getPackageName());
        }

        return  ResourcesCompat.getDrawable(context.getResources(), resId, null);
    }
}
