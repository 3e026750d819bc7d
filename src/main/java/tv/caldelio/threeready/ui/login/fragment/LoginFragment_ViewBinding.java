/*
 * Finds the title, input and checkbox views in the inflated login layout by id and assigns them to
 * LoginFragment's fields, and unbind sets those fields back to null.
 */
package tv.caldelio.threeready.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // The quoted field name is used in the error message if the view is missing or has the
        // wrong type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mTitle'", TextView.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.login_input, "field 'mInput'", EditText.class);
        target.mShowPassword = Utils.findRequiredViewAsType(source, R.id.login_show_password, "field 'mShowPassword'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // target is set to null on the first unbind, so any later call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mInput = null;
        target.mShowPassword = null;
    }
}
