/*
 * Finds the web view and overlay inside the given root view and stores them in the fragment's
 * fields. unbind() later sets those fields back to null.
 */
package tv.caldelio.threeready.ui.startup.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AuthenticationFragment_ViewBinding implements Unbinder {
    private AuthenticationFragment target;

    public AuthenticationFragment_ViewBinding(AuthenticationFragment target, View source) {
        this.target = target;

        target.authenticationWebView = Utils.findRequiredViewAsType(source, R.id.authentication_webview, "field 'authenticationWebView'", WebView.class);
        target.overlay = Utils.findRequiredView(source, R.id.authentication_overlay, "field 'overlay'");
    }

    @Override
    public void unbind() {
        AuthenticationFragment target = this.target;
        // A binding can be cleared only once; a second unbind() throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.authenticationWebView = null;
        target.overlay = null;
    }
}
