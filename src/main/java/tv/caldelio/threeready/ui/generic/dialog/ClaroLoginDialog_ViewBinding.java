/*
 * Binds the two extra views of this login dialog, the show-password icon and the forgot-password
 * text, after the parent binding has attached the shared login views. Unbind nulls these two
 * fields and then calls the parent unbind; clearing target first makes a repeated unbind throw an
 * IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroLoginDialog_ViewBinding extends BaseLoginDialog_ViewBinding {

    private ClaroLoginDialog target;

    public ClaroLoginDialog_ViewBinding(ClaroLoginDialog target, View source) {
        super(target, source);

        this.target = target;

        target.showPasswordIcon = Utils.findRequiredViewAsType(source, R.id.show_password_icon, "field 'showPasswordIcon'", ImageView.class);
        target.forgotPasswordText = Utils.findRequiredViewAsType(source, R.id.forgot_password_text, "field 'forgotPasswordText'", FontTextView.class);
    }

    @Override
    public void unbind() {
        ClaroLoginDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.showPasswordIcon = null;
        target.forgotPasswordText = null;
        super.unbind();
    }
}
