/*
 * Builds a modular page view inside the bound page container, shows or hides an empty-page
 * message, and drops its cached root and page view when a logged-in broadcast arrives. Subclasses
 * call addViewToContainer to create the page view, which hides any empty message and registers
 * this fragment as the page load listener, and they implement displayPage to fill it. The
 * broadcast receiver is registered only between onResume and onPause, and onDestroy unsubscribes
 * the creator's data source observers.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.ModularPageViewCreator;
import tv.caldelio.threeready.ui.home.view.InteractiveModularPageView;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * Base fragment to handle common behaviour of a content fragment.
 */
public abstract class BaseModularPageFragment extends BaseFragment implements ModularPageView.PageLoadListener {

    protected final String TAG = LogTag.makeTag(getClass());

    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    /**
     * Set to null, together with modularPageView, when the logged-in broadcast arrives.
     */
    protected View rootView;
    protected ModularPageView modularPageView;

    /**
     * Kept so onDestroy can unsubscribe its data source observers; null until addViewToContainer
     * runs.
     */
    private ModularPageViewCreator mModularPageViewCreator;

    @BindView(R.id.page_container)
    protected InteractiveModularPageView pageContainer;
    /**
     * Optional in the layout, since the binding uses findOptionalViewAsType, so every use checks
     * it for null.
     */
    @BindView(R.id.emptyContentTextView)
    protected TextView emptyPageTextView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores focus to the view recorded by the base fragment, if any, once the view
        // hierarchy exists.
        View focusedView = this.focusedView;
        if (focusedView != null) {
            focusedView.requestFocus();
        }
    }

    /**
     * Each call builds a new creator and page view and overwrites the stored references, so
     * onDestroy unsubscribes only the latest creator.
     */
    protected ModularPageView addViewToContainer() {
        ModularPageViewCreator.Builder builder = new ModularPageViewCreator.Builder();
        builder.setContext(app);
        builder.setPageContainer(pageContainer);

        mModularPageViewCreator = builder.build();
        modularPageView = mModularPageViewCreator.createView();

        // Bottom padding with clipping turned off lets content draw into the padding area while
        // the last item can still scroll clear of the bottom edge.
        int bottomPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.modular_page_safe_bottom_padding);
        modularPageView.setPadding(0, 0, 0, bottomPadding);
        modularPageView.setClipToPadding(false);
        modularPageView.setPageLoadListener(this);

        hideEmptyPageMessage();
        return modularPageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The creator is set only once addViewToContainer has run, and pageContainer is null if
        // the views were never bound or were unbound.
        if (pageContainer != null && mModularPageViewCreator != null) {
            hideEmptyPageMessage();
            pageContainer.clearBackground();
            mModularPageViewCreator.unsubscribeDataSourceObservers();

            if (modularPageView != null) {
                // Removing the adapter stops the page view from holding on to its data after
                // destruction.
                modularPageView.setAdapter(null);
            }
        }
    }

    @Override
    public void onContentShown() {
        View focusedView = this.focusedView;
        if (focusedView != null) {
            focusedView.requestFocus();
        }

        super.onContentShown();
    }

    /**
     * Show message for empty page.
     */
    protected void showEmptyPageMessage(PageConfig pageConfig) {
        if (emptyPageTextView == null) {
            return;
        }

        String emptyMessage = getEmptyMessage(pageConfig);
        // getEmptyMessage here never returns null, but an override may, and that skips the
        // message.
        if (emptyMessage == null) {
            return;
        }

        emptyPageTextView.setText(translator.get(emptyMessage));
        emptyPageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the key in three steps: the page's own layout config, then the shared LayoutConfig,
     * then a fixed fallback key. A page message of "" is not null, so it skips the shared config
     * and falls to the fallback; a null page with a shared "X" gives "X".
     */
    protected String getEmptyMessage(PageConfig pageConfig) {
        String emptyMessage;

        if (pageConfig != null && pageConfig.getLayoutConfig() != null) {
            emptyMessage = pageConfig.getLayoutConfig().getEmptyPageMessage();
        } else {
            emptyMessage = null;
        }

        if (emptyMessage == null) {
            emptyMessage = Components.get(LayoutConfig.class).getEmptyPageMessage();
        }

        return TextUtils.isEmpty(emptyMessage) ? "EMPTY_CONTENT_PAGES_GLOBAL" : emptyMessage;
    }

    /**
     * Hide message for empty page.
     */
    protected void hideEmptyPageMessage() {
        if (emptyPageTextView != null) {
            emptyPageTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the activity, so every onResume must be matched by the unregister in
        // onPause.
        IntentFilter listFilter = new IntentFilter("intent.action.INTENT_ACTION_LOGGED_IN");
        getActivity().registerReceiver(broadcastReceiver, listFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check ignores case.
            if (intent.getAction().equalsIgnoreCase("intent.action.INTENT_ACTION_LOGGED_IN")) {
                Log.d(TAG, "Logged in intent received, rootView is set to null");
                // Only the references are dropped; the creator and its observers stay until
                // onDestroy.
                rootView = null;
                modularPageView = null;
            }
        }
    };

    /**
     * Display the given page config.
     * @param pageConfig to display.
     */
    protected abstract void displayPage(PageConfig pageConfig);
}
