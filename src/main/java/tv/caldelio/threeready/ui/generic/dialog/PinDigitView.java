/*
 * A focusable one-digit PIN cell that inflates its layout, binds the digit image through
 * ButterKnife, and then shows a dash while empty and a star once a digit is stored. A digit key
 * released while the cell is empty stores that digit and then notifies the OnEnterDigitCallback,
 * so the owner can check the PIN. reset and setDigit each swap both the foreground and the image.
 * The foreground outlines the cell in the layout config's primary color when it has focus, with a
 * black dash or star on top. Without focus, the image alone shows the dash or star tinted in the
 * primary color.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class PinDigitView extends FrameLayout {

    /**
     * Bound by initialize; reset and setDigit use it, so it must be bound before either runs.
     */
    @BindView(R.id.digit)
    ImageView mDigitView;

    /**
     * Null or empty while no digit is entered; isEmpty and the key handler treat both as empty.
     */
    private String mDigit;
    private OnEnterDigitCallback mOnEnterDigitCallback;

    public PinDigitView(Context context) {
        this(context, null);
    }

    public PinDigitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinDigitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initialize must come before reset below, because reset sets the image on mDigitView.
        initialize();
        setFocusable(true);
        setForeground(createEmptyDigitBackground(Components.get(LayoutConfig.class)));
        reset();
    }

    public void initialize() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.pin_digit_view, this, true));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // A second digit key on a filled cell changes nothing, but the switch still
                // returns true, so the key is consumed rather than passed to super.
                if (TextUtils.isEmpty(mDigit)) {
                    // Stores the character the event maps to rather than a value derived from
                    // keyCode, so the stored digit follows the device key map.
                    setDigit(String.valueOf((char) event.getUnicodeChar()));
                    // Runs after setDigit, so the callback already sees the new digit through
                    // getDigit and isEmpty.
                    requestCheck();
                }
                return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    private void requestCheck() {
        if (mOnEnterDigitCallback != null) {
            mOnEnterDigitCallback.onCheck();
        }
    }

    public void setOnEnterDigitCallback(OnEnterDigitCallback callback) {
        this.mOnEnterDigitCallback = callback;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mDigit);
    }

    public String getDigit() {
        return mDigit;
    }

    public void reset() {
        mDigit = null;
        setForeground(createEmptyDigitBackground(Components.get(LayoutConfig.class)));
        mDigitView.setImageDrawable(createNoStateEmptyDigitDrawable());
    }

    /**
     * Stores the string as given, with no check that it is one digit, and switches the cell to its
     * filled look.
     */
    public void setDigit(String digit) {
        this.mDigit = digit;
        setForeground(createFillDigitBackground(Components.get(LayoutConfig.class)));
        mDigitView.setImageDrawable(createNoStateFillDigitDrawable());
    }

    public Drawable createFillDigitBackground(LayoutConfig config) {
        // StateListDrawable picks the first entry whose state set matches. The empty set matches
        // every state, so it must be added after the focused entry, or the focused look would
        // never show.
        int[] stateFocused = new int[]{ android.R.attr.state_focused };
        int[] stateNull = new int[0];

        int radius = getContext().getResources().getDimensionPixelSize(R.dimen.pin_digit_view_radius);

        // A ColorDrawable with no color set draws color 0, so an unfocused cell shows no
        // foreground.
        ColorDrawable transparentColor = new ColorDrawable();

        LayerDrawable strokeDrawableForFocus = new LayerDrawable(new Drawable[0]);
        // Layer 0 is the stroke, and layer 1, drawn above it, is the black star; both layers are
        // centered.
        strokeDrawableForFocus.addLayer(UiUtils.createStrokeDrawable(0, config.getPrimaryColor(), 0, 0, radius));
        strokeDrawableForFocus.addLayer(createFocusFillDigitDrawable());
        strokeDrawableForFocus.setLayerGravity(0, Gravity.CENTER);
        strokeDrawableForFocus.setLayerGravity(1, Gravity.CENTER);

        StateListDrawable res = new StateListDrawable();
        res.addState(stateFocused, strokeDrawableForFocus);
        res.addState(stateNull, transparentColor);

        return res;
    }

    public Drawable createEmptyDigitBackground(LayoutConfig config) {
        int[] stateFocused = new int[]{ android.R.attr.state_focused };
        int[] stateNull = new int[0];

        int radius = getContext().getResources().getDimensionPixelSize(R.dimen.pin_digit_view_radius);

        // Same layout as createFillDigitBackground, but the focused layer draws a dash instead of
        // a star.
        ColorDrawable transparentColor = new ColorDrawable();

        LayerDrawable strokeDrawableForFocus = new LayerDrawable(new Drawable[0]);
        strokeDrawableForFocus.addLayer(UiUtils.createStrokeDrawable(0, config.getPrimaryColor(), 0, 0, radius));
        strokeDrawableForFocus.addLayer(createFocusEmptyDigitDrawable());
        strokeDrawableForFocus.setLayerGravity(0, Gravity.CENTER);
        strokeDrawableForFocus.setLayerGravity(1, Gravity.CENTER);

        StateListDrawable res = new StateListDrawable();
        res.addState(stateFocused, strokeDrawableForFocus);
        res.addState(stateNull, transparentColor);

        return res;
    }

    private Drawable createNoStateFillDigitDrawable() {
        Drawable fillDigitDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pin_digit_star);
        if (fillDigitDrawable != null) {
            LayoutConfig config = Components.get(LayoutConfig.class);

            // mutate keeps the color filter from reaching other drawables loaded from the same
            // resource. SRC_IN keeps the icon's shape and alpha but paints it in the primary
            // color.
            Drawable wrapDrawable = fillDigitDrawable.mutate();
            wrapDrawable.setColorFilter(config.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            return wrapDrawable;
        }
        // If the resource does not resolve, the caller passes null to setImageDrawable and the
        // cell shows no image.
        return null;
    }

    private Drawable createFocusFillDigitDrawable() {
        Drawable fillDigitDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pin_digit_star);
        if (fillDigitDrawable != null) {
            fillDigitDrawable.setTint(Color.BLACK);
            return fillDigitDrawable;
        }
        return null;
    }

    private Drawable createNoStateEmptyDigitDrawable() {
        Drawable selector = ContextCompat.getDrawable(getContext(), R.drawable.ic_pin_digit_dash);
        if (selector != null) {
            LayoutConfig config = Components.get(LayoutConfig.class);

            Drawable wrapDrawable = selector.mutate();
            wrapDrawable.setColorFilter(config.getPrimaryColor(), PorterDuff.Mode.SRC_IN);

            return wrapDrawable;
        }
        return null;
    }

    private Drawable createFocusEmptyDigitDrawable() {
        Drawable emptyDigitDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pin_digit_dash);
        if (emptyDigitDrawable != null) {
            emptyDigitDrawable.setTint(Color.BLACK);
            return emptyDigitDrawable;
        }
        return null;
    }

    /**
     * Called once each time a digit key fills an empty cell.
     */
    public interface OnEnterDigitCallback {
        void onCheck();
    }
}
