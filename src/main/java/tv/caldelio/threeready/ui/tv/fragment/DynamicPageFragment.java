package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.page.PageConfig;

public class DynamicPageFragment extends FlavoredDynamicPageFragment {

    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * The config is stored as a Serializable argument, so it is kept when the fragment is
     * recreated.
     */
    public static DynamicPageFragment newInstance(PageConfig pageConfig) {
        DynamicPageFragment fragment = new DynamicPageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("PAGE_CONFIG", pageConfig);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Get the empty message for the configured page.
     * @param pageConfig Page config of the target page.
     * @return Empty message which will be shown when no content is available.
     */
    @Override
    protected String getEmptyMessage(PageConfig pageConfig) {
        // Guests always get the login message, whatever the page config says.
        if (accountHandler.isGuest()) {
            return translator.get("MY_WORLD_LOGIN_REQUIRED");
        }
        return super.getEmptyMessage(pageConfig);
    }
}
