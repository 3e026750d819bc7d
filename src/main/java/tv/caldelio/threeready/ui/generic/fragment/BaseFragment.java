package tv.caldelio.threeready.ui.generic.fragment;

import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.BackgroundPlayerType;
import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * General parent fragment implementation which provides common lifecycle callbacks
 * for the different fragments.
 */
public class  BaseFragment extends Fragment {

    // view which was focused last time
    protected View focusedView;

    protected Application app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null during onCreate, so the application is resolved here once.
        app = (Application) getActivity().getApplicationContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null && getView().getViewTreeObserver() != null) {
            // Removed again in onDestroyView, so the listener does not outlive this fragment's
            // view.
            getView().getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null && getView().getViewTreeObserver() != null) {
            getView().getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }
    }

    /**
     * Store the last focused view to be able to move
     * navigation focus back on this view if needed.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = (oldFocus, newFocus) -> {
        View rootView = getView();
        // Check if the root view isn't the new focused one. (We exclude the root view from here since it is
        // possible that some of the fragments set the focus to the root view, so we only want to store the focused
        // child of the root view and not the broad root container itself.)
        if (rootView == newFocus) {
            return;
        }

        // A focus change with no previous focus is not recorded.
        if (oldFocus != null && rootView instanceof ViewGroup) {
            // Make sure the new focused view is a child of the current fragment and not a parent one or a sibling.
            if (UiUtils.isDescendant((ViewGroup) rootView, newFocus)) {
                focusedView = newFocus;
            }
        }
    };

    /**
     * Get the last focused view by this fragment.
     * This view could become invisible or not focusable anymore.
     * Check the validation of this view before use it.
     */
    public View getLastFocusedView() {
        // May return a view that has since been detached or hidden, because nothing clears it.
        return focusedView;
    }

    /**
     * Returns the page id of the fragment
     */
    public String getPageId() {
        return "";
    }

    public int getBackgroundColor() {
        PageConfig pageConfig = getPageConfig();
        if (pageConfig != null) {
            BrandedLayoutConfig brandedLayoutConfig = pageConfig.getLayoutConfig();
            if (brandedLayoutConfig != null) {
                return brandedLayoutConfig.getBackgroundColor();
            }
        }
        // Fallback when the page has no branded layout config.
        return 1;
    }

    public String getBackgroundImage() {
        PageConfig pageConfig = getPageConfig();
        if (pageConfig != null) {
            BrandedLayoutConfig brandedLayoutConfig = pageConfig.getLayoutConfig();
            if (brandedLayoutConfig != null) {
                return brandedLayoutConfig.getBackgroundImage();
            }
        }
        return "";
    }

    public BackgroundPlayerType getBackgroundPlayerType() {
        // Null when the page, its layout config or the player type is missing.
        if (getPageConfig() == null || getPageConfig().getLayoutConfig() == null || getPageConfig().getLayoutConfig().getBackgroundPlayerType() == null) {
            return null;
        } else {
            return getPageConfig().getLayoutConfig().getBackgroundPlayerType();
        }
    }

    /**
     * Provides the page configuration for the current page.
     */
    public PageConfig getPageConfig() {
        Config config = Components.get(Config.class);
        // Subclasses override getPageId() to choose which page config is looked up. Null when no
        // Config component is registered.
        return config != null ? config.getContentConfig().getPageConfig(getPageId()) : null;
    }


    /*
     ******************************** Lifecycle callback ********************************
     */

    /**
     * Notify when error occurs.
     * @param error the occurred error.
     * @return true if handled
     */
    public boolean onError(tv.caldelio.threeready.api.log.model.Error error) {
        // By default only the provisioning error code, compared case-insensitively, counts as
        // handled. Subclasses override this to handle more.
        return ErrorType.PROVISIONING.getCode().equalsIgnoreCase(error.getErrorCode());
    }

    public void onAnimationStart() {
        // Noop
    }

    public void onAnimationCancel() {
        // Noop
    }

    public void onAnimationEnd() {
        // Noop
    }

    /**
     * Notify when the network become available or unavailable.
     * Fragment needs to return true to handle the internet state change.
     *
     * @param isConnected True if the internet is available else false.
     * @return True if handled.
     */
    public boolean onInternetStateChange(boolean isConnected) {
        return false;
    }

    /**
     * Notify when content overlay become visible.
     */
    public void onContentShown() {
        // Noop
    }

    /**
     * Notify when content overlay become hidden.
     * @param gone distinguish whether the view should be invisible or gone.
     */
    public void onContentHide(boolean gone) {
        // Noop
    }

    /**
     * Notify when there is user interaction.
     */
    public void onUserInteraction() {
        // Noop
    }

    /**
     * Notify when the back action is requested.
     * @return True if the back action is handled by this fragment.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Notify when a key event happened.
     * @param event The occurred key event.
     * @return True if handled.
     */
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    /**
     * Notify when a key event long press happened.
     * @param event The occurred key event.
     * @return True if handled.
     */
    public boolean onKeyLongPress(KeyEvent event) {
        return false;
    }

    /**
     * Notify when a key event happened.
     * @param event The occurred key event.
     * @return True if handled.
     */
    public boolean onKeyUp(KeyEvent event) {
       return false;
    }

    /**
     * Notify when a key event happened.
     * @param event The occurred key event.
     * @return True if handled.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public static String buildTransactionTag(Class<? extends BaseFragment> fragmentClass) {
        // Tags are canonical class names, so two instances of the same class share a tag.
        // Anonymous and local classes have no canonical name and give null.
        return fragmentClass.getCanonicalName();
    }

    public static List<String> buildTransactionTags(List<Class<? extends BaseFragment>> fragmentClasses) {
        // One tag per class, in the same order as the input list.
        List<String> tags = new ArrayList<>();
        for (Class<? extends BaseFragment> fragmentClass : fragmentClasses) {
            tags.add(buildTransactionTag(fragmentClass));
        }
        return tags;
    }

    public String getTransactionTag() {
        return buildTransactionTag(this.getClass());
    }

    public boolean equalsByTransactionTag(Class<? extends BaseFragment> fragmentClass) {
        return getTransactionTag().equals(buildTransactionTag(fragmentClass));
    }
}
