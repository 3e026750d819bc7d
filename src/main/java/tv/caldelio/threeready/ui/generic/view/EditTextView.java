/*
 * Gives a registered handler the first look at key presses before the input method sees them.
 * onKeyPreIme passes only ACTION_DOWN events to the handler, and a true answer consumes the event.
 * Otherwise, or with no handler set, the EditText default handling runs.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Edit text that lets a handler see the keys before the input method does.
 */
public class EditTextView extends EditText {

    public interface KeyPreImeHandler {
        /**
         * @return true if the key was consumed.
         */
        boolean onKeyPreIme(int keyCode);
    }

    /**
     * Null until setKeyPreImeHandler is called, and it may be set back to null to stop the
     * interception.
     */
    private KeyPreImeHandler mKeyPreImeHandler;

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyPreImeHandler(KeyPreImeHandler keyPreImeHandler) {
        mKeyPreImeHandler = keyPreImeHandler;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only key-down events reach the handler, so the matching ACTION_UP still goes to super
        // even when the handler consumed the down.
        if (mKeyPreImeHandler != null && event.getAction() == KeyEvent.ACTION_DOWN
                && mKeyPreImeHandler.onKeyPreIme(keyCode)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
