package tv.caldelio.threeready.ui.startup.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

/**
 * Base class for the Authentication fragment of WebView type.
 */
public abstract class AuthenticationFragment extends StartFragment {

    /**
     * AuthenticationFragment_ViewBinding fills these fields, and they are null again after unbind.
     */
    @BindView
    protected WebView authenticationWebView;

    @BindView
    protected View overlay;
}
