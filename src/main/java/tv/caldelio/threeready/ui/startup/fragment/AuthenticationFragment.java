package tv.caldelio.threeready.ui.startup.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R2;

/**
 * Base class for the Authentication fragment of WebView type.
 */
public abstract class AuthenticationFragment extends StartFragment {

    /**
     * AuthenticationFragment_ViewBinding fills these fields, and they are null again after unbind.
     */
    @BindView(R2.id.authentication_webview)
    protected WebView authenticationWebView;

    @BindView(R2.id.authentication_overlay)
    protected View overlay;
}
