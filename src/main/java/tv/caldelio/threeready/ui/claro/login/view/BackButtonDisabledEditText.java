package tv.caldelio.threeready.ui.claro.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Custom edit text which consumes the back key release before the input method handles it.
 */
public class BackButtonDisabledEditText extends EditText {
    public BackButtonDisabledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is swallowed; ACTION_DOWN and all other keys fall through to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP)) {
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
