/*
 * Takes the Navigator and Translator from Components for subclasses. Each time the fragment
 * starts, it asks the navigator to open the current page config's first-time hint.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class BaseFragmentWHints extends BaseFragment {

    protected final Navigator navigator = Components.get(Navigator.class);
    protected final Translator translator = Components.get(Translator.class);

    @Override
    public void onStart() {
        super.onStart();
        openHint();
    }

    /**
     * Runs on every onStart. Without a page config for this fragment's page id, no hint is
     * requested.
     */
    protected void openHint() {
        PageConfig pageConfig = getPageConfig();
        if (pageConfig != null) {
            navigator.openFirstTimeHint(pageConfig.getHint());
        }
    }
}
