/*
 * Shows one TV page whose PageConfig arrives as the serialized "PAGE_CONFIG" argument, with a sub
 * menu when that page has subpages. onCreate reads the config and subscribes to pinned-config
 * updates. onCreateView inflates and binds the layout once, then loadPage sets the sub menu title
 * and calls displayPage, which fills a ModularPageView and adjusts alignment, padding, focus and
 * menu flags. An empty page, both when reported and on resume, moves focus to the sub menu's back
 * button. Back first brings up the content overlay and only then falls back to the base class.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.data.vod.observable.PinnedConfigUpdateHandler;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * TV fragment which displays a modular page, with a sub menu when the page has subpages.
 */
public class FlavoredDynamicPageFragment extends BaseModularPageMenuFragment {
    /**
     * Filled by FlavoredDynamicPageFragment_ViewBinding from the view with id dynamic_page_logo
     * when the layout is bound.
     */
    @BindView(R.id.dynamic_page_logo)
    protected ImageView providerLogoView;
    /**
     * Set in onCreate from the arguments; when there are no arguments it stays null and loadPage
     * displays nothing.
     */
    protected PageConfig pageConfig;
    /**
     * Assigned by displayPage through addViewToContainer, so it exists only after the page has
     * been loaded.
     */
    protected ModularPageView modularPageView;
    /**
     * Looked up in the Components registry when the fragment object is constructed, before any
     * lifecycle callback.
     */
    private final PinnedConfigUpdateHandler pinnedConfigUpdateHandler = Components.get(PinnedConfigUpdateHandler.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is neither a page config nor a pinned-config subscription.
        if (getArguments() != null) {
            pageConfig = (PageConfig) getArguments().getSerializable("PAGE_CONFIG");
            listenForPinConfigUpdates(pageConfig);
        }
    }

    /**
     * On each pinned-config update, the modular page is refreshed with this same page config, but
     * only if that config contains a PINNED_STRIPE module; other pages ignore the updates.
     */
    private void listenForPinConfigUpdates(PageConfig pageConfig) {
        pinnedConfigUpdateHandler.subscribeToPinnedConfigUpdates(unit -> {
            if (pageConfig != null && pageConfig.findModule(ModuleType.PINNED_STRIPE) != null) {
                modularPageView.updatePageConfig(pageConfig);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation, binding and loading run only the first
        // time; later calls return the existing view without reloading the page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dynamic_page, container, false);
            // Views must be bound before loadPage, because loading uses the sub menu and the page
            // container.
            ButterKnife.bind(this, rootView);
            loadPage();
        }

        return rootView;
    }

    protected void loadPage() {
        if (pageConfig != null) {
            // The title is run through the translator before it is shown in the sub menu.
            subMenuView.setTitle(translator.get(pageConfig.getTitle()));
            displayPage(pageConfig);
        }
    }

    @Override
    protected void displayPage(PageConfig currentPageConfig) {
        // Every call adds a new modular page view to the container and replaces the field's
        // reference.
        modularPageView = addViewToContainer();
        int titleMaxWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.dynamic_page_title_max_width);
        subMenuView.setTitleMaxWidth(titleMaxWidth);

        // A page with at least one subpage shows its first subpage as content, while the page
        // itself drives the sub menu.
        if (currentPageConfig.getSubpages() != null && !currentPageConfig.getSubpages().isEmpty()) {
            subMenuView.setMenuPage(currentPageConfig);

            // The first subpage id is resolved through the content config; if Config or that page
            // is missing, the modular view stays without content and nothing is logged.
            Config config = Components.get(Config.class);
            if(config != null) {
                PageConfig nextPage = config.getContentConfig().getPageConfig(currentPageConfig.getSubpages().get(0));
                if (nextPage != null) {
                    modularPageView.setPageConfig(nextPage);
                    // The log uses the English title of the parent page, not the translated title
                    // that is shown.
                    UILog.logSubPageView(translator.getEnglishTranslation(currentPageConfig.getTitle()));
                }
            }
        } else {
            modularPageView.setPageConfig(currentPageConfig);
            // With no sub menu entries, focus goes straight to the page content.
            pageContainer.requestFocus();
        }
        // Set remaining views after content is set
        if ((currentPageConfig.getSubpages() != null && !currentPageConfig.getSubpages().isEmpty()) ||
                !TextUtils.isEmpty(currentPageConfig.getParent())) {

            // Pages that have subpages or are themselves a subpage (non-empty parent) get the 55%
            // alignment offset and the main-menu top padding. Otherwise a visible sub menu gives
            // container_offset padding, and any other case keeps the current padding.
            modularPageView.setWindowAlignmentOffsetPercent(55f);
            pageContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.main_menu_modular_page_top), 0, 0);
        } else if (subMenuView.getVisibility() == View.VISIBLE){
            pageContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.container_offset), 0 , 0);
        }

        // Both flags reflect the menu state at this moment; the main menu is always reported
        // hidden for this fragment.
        modularPageView.setSubMenuDisplayed(subMenuView.getVisibility() == View.VISIBLE);
        modularPageView.setMainMenuDisplayed(false);

        // The menu list can take focus only once it has an adapter.
        subMenuView.getMenuItemListView().setFocusable( subMenuView.getMenuItemListView().getAdapter() != null);
        subMenuView.setMenuItemClickListener(itemClickListener);
    }

    @Override
    public void onPageEmpty(PageConfig pageConfig) {
        showEmptyPageMessage(pageConfig);
        // Focus goes to the back button because the empty page has nothing else to focus.
        subMenuView.requestBackButtonFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also restores back-button focus after resuming while the empty message is still visible.
        if(isScreenEmpty() && subMenuView != null) {
            subMenuView.requestBackButtonFocus();
        }
    }

    private boolean isScreenEmpty() {
        // The screen counts as empty only while the empty-page text view exists and is visible.
        return emptyPageTextView != null && emptyPageTextView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onBackPressed() {
        // The first back press shows the content overlay and consumes the event; a press while the
        // overlay is up goes to the base class.
        if(!navigator.isContentOverlayDisplayed()) {
            navigator.showContentOverlay();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
