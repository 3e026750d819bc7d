/*
 * A TextClock that takes a font configuration for a FontType from the FontStylist component,
 * applies its font resource as the typeface, and scales text size, line spacing extra and letter
 * spacing by the configuration's factors. The constructor reads the font type from the
 * FontTextView attributes, applies it, and then pushes the inherited values back through the
 * overridden setters so the factors reach the values that came from XML.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextClock;

import androidx.core.content.res.ResourcesCompat;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.FontStylist;

/**
 * Custom TextClock which automatically applies
 * the correct font family type and adjusts
 * letter and line spacing based on it.
 */
public class FontClockView extends TextClock {
    /**
     * Stays null in edit mode, when no config is found, or before setFontType runs; null means
     * every factor is 1.
     */
    FontConfig mFontConfig;

    public FontClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontClockView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public FontClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // REGULAR is used when there are no attributes or the fontType attribute is absent.
        FontType fontType = FontType.REGULAR;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.FontTextView, defStyleAttr, defStyleRes);
            try {
                // The styleable is the one declared for FontTextView, so both views accept the
                // same fontType attribute.
                int fontTypeOrdinal = a.getInteger(R.styleable.FontTextView_fontType,
                        fontType.attrValue);
                fontType = FontType.forAttributeValue(fontTypeOrdinal);
            } finally {
                a.recycle();
            }
        }
        // This must come before the three setter calls below, or they would scale by factor 1.
        setFontType(fontType);

        // Each setter multiplies what it is given, so a 20px size with factor 1.1 becomes 22px;
        // feeding getTextSize back in again would compound the factor.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getTextSize());
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier());
        setLetterSpacing(super.getLetterSpacing());
    }

    public void setFontType(FontType type) {
        if (isInEditMode()) {
            return;
        }

        // Components.get is used here rather than getOrNull, so the component is expected to be
        // registered.
        mFontConfig = Components.get(FontStylist.class).getFontConfig(type);
        if (mFontConfig == null) {
            return;
        }

        // The configured name is looked up as a font resource in the app package; 0 means not
        // found, so the typeface stays but the factors still apply.
        int resId = getContext().getResources().getIdentifier(
                mFontConfig.getName(), "font", getContext().getPackageName());

        if (resId > 0) {
            setTypeface(ResourcesCompat.getFont(getContext(), resId));
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only the extra spacing is scaled; the multiplier passes through unchanged.
        float factor = mFontConfig == null ? 1.0f : mFontConfig.getLineSpacingExtraFactor();
        super.setLineSpacing(add * factor, mult);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        float factor = mFontConfig == null ? 1.0f : mFontConfig.getLetterSpacingFactor();
        super.setLetterSpacing(letterSpacing * factor);
    }

    @Override
    public void setTextSize(int unit, float size) {
        float factor = mFontConfig == null ? 1.0f : mFontConfig.getTextSizeFactor();
        super.setTextSize(unit, size * factor);
    }
}
