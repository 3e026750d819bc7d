/*
 * A TextView that picks its font from a FontConfig supplied by the FontStylist component and
 * scales text size, line spacing extra and letter spacing by that config's factors. The
 * constructor reads fontType from attributes, applies it, turns off font padding and adds a fixed
 * amount of top padding. It then re-applies the inherited size and spacing through the overridden
 * setters so the factors take effect. setFontType resolves the config's name as a font resource
 * and adds bold or italic style bits according to the FontType.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.FontStylist;

/**
 * Custom TextView which automatically applies
 * the correct font family type and adjusts
 * letter, line spacing and font size based on it.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Null until setFontType finds a config; every scaling setter treats null as factor 1.
     */
    FontConfig fontConfig;

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        FontType fontType = FontType.REGULAR;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);
            try {
                int fontTypeOrdinal = a.getInteger(R.styleable.FontTextView_fontType, fontType.attrValue);
                fontType = FontType.forAttributeValue(fontTypeOrdinal);
            } finally {
                a.recycle();
            }
        }

        // Must come before the setters at the end of the constructor so they scale with the new
        // config's factors.
        setFontType(fontType);
        setIncludeFontPadding(false);

        // The integer resource is added as pixels on top of the XML top padding, for example 8
        // plus 3 gives 11; the other sides keep their values.
        int topPadding = getResources().getInteger(R.integer.top_padding_for_amx_font_family);
        int startPadding = getPaddingLeft();
        int topPaddingExisting = getPaddingTop() + topPadding;
        int endPadding = getPaddingRight();
        int bottomPadding = getPaddingBottom();

        setPadding(startPadding , topPaddingExisting ,endPadding , bottomPadding);

        // Each setter multiplies its input, so these calls scale the XML values once; calling them
        // again with the current values would apply the factors twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getTextSize());
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier());
        setLetterSpacing(super.getLetterSpacing());
    }

    public void setFontType(FontType type) {
        if (isInEditMode()) {
            return;
        }

        // getOrNull lets the view be built when FontStylist isn't registered, leaving fontConfig
        // null and the default typeface.
        FontStylist fontStylist = Components.getOrNull(FontStylist.class);
        if (fontStylist == null) {
            return;
        }

        fontConfig = fontStylist.getFontConfig(type);
        if (fontConfig == null) {
            return;
        }

        // Resource id 0 means no font with that name exists, so the typeface is left alone while
        // the factors still apply.
        int resId = getContext().getResources().getIdentifier(
                fontConfig.getName(), "font", getContext().getPackageName());

        if (resId > 0) {
            // Types not listed in the switch keep NORMAL, and EXTRA_BOLD gets the same BOLD bit as
            // BOLD.
            int style = Typeface.NORMAL;
            switch (type) {
                case REGULAR_ITALIC:
                case LIGHT_ITALIC:
                    style |= Typeface.ITALIC;
                    break;

                case BOLD_ITALIC:
                    style |= Typeface.BOLD | Typeface.ITALIC;
                    break;

                case EXTRA_BOLD:
                case BOLD:
                    style |= Typeface.BOLD;
                    break;
            }
            // With a style argument, TextView synthesises bold or italic when the loaded font
            // lacks that style.
            setTypeface(ResourcesCompat.getFont(getContext(), resId), style);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only the added spacing is scaled; the multiplier is passed on as given.
        float factor = fontConfig == null ? 1.0f : fontConfig.getLineSpacingExtraFactor();
        super.setLineSpacing(add * factor, mult);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        float factor = fontConfig == null ? 1.0f : fontConfig.getLetterSpacingFactor();
        super.setLetterSpacing(letterSpacing * factor);
    }

    @Override
    public void setTextSize(int unit, float size) {
        float factor = fontConfig == null ? 1.0f : fontConfig.getTextSizeFactor();
        super.setTextSize(unit, size * factor);
    }
}
