package tv.caldelio.threeready.ui.secret;

import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;

/**
 * Base class of the secret page, opened by the secret key sequence. Flavors add their settings.
 */
public abstract class SecretFragment extends BaseFragment {
}
