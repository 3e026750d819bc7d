/*
 * Runs the search screen: text typed into the autocomplete input drives both a suggestion request
 * and, once it is long enough, a search that rebuilds the page config with id "SEARCH" with the
 * term set on its modules and hands it to the modular page view. The page view reports back
 * through pageLoadListener, either per loaded module or once when the whole page is empty. Fields
 * carry state between the callbacks: the last term searched, the current page config, the result
 * view focused last, and a flag that defers hiding the keyboard. onCreate must resolve the page
 * config before any search can display results.
 */
package tv.caldelio.threeready.ui.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.search.SearchHandler;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.search.model.SimpleSearchTerm;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.search.view.SuggestionsAutoCompleteTextView;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Fragment for the search ui.
 * Provides search suggestions and the possibility to do a search.
 */
public class SearchFragment extends BaseFragment {
    static {
        LogTag.makeTag(SearchFragment.class);
    }

    /**
     * Resolved from Components while the fragment is being constructed, so these services must be
     * registered before the fragment is instantiated.
     */
    private final Translator translator = Components.get(Translator.class);
    private final SearchHandler searchHandler = Components.get(SearchHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    @BindView(R2.id.search_edit_text)
    SuggestionsAutoCompleteTextView inputView;

    @BindView(R2.id.page_container)
    ModularPageView stripeModularPageView;

    @BindView(R2.id.search_no_result)
    TextView noResultView;

    @BindView(R2.id.search_no_result_sub)
    TextView noResultSubView;

    /**
     * Kept across view recreation, so onCreateView inflates and binds only the first time and
     * later returns the same hierarchy.
     */
    View rootView;
    /**
     * Result view focused last, restored when focus leaves the input; reset to null whenever
     * displayModules replaces the rows, because the old rows no longer exist.
     */
    View lastFocusInStripeView;

    /**
     * Pending suggestion request; disposed before each new request and in onDestroyView, so at
     * most one is outstanding.
     */
    Disposable suggestionDisposable;

    /**
     * Last term searched, used to skip repeated searches and to label the result logs.
     */
    SearchTerm currentSearchTerm;
    /**
     * Null when no page has id "SEARCH", in which case searches record the term but display
     * nothing; otherwise replaced by a rebuilt copy on every search.
     */
    PageConfig searchPageConfig;

    /**
     * Set when the user confirms a search before any results are shown; the next onModuleLoaded
     * hides the keyboard, moves focus to the results and clears it.
     */
    boolean hideKeyboardWhenLoaded;

    /**
     * Listener for changes to the text in the input view.
     */
    private final SuggestionsAutoCompleteTextView.InputListener inputListener = new SuggestionsAutoCompleteTextView.InputListener() {
        @Override
        public void onKeyboardCanceled() {
            // With results on screen, focus goes to the page and then to the result last focused;
            // with no results, cancelling the keyboard leaves the screen through the activity's
            // back handling.
            if (getCurrentDisplayModuleCount() > 0) {
                stripeModularPageView.requestFocus();
                if (lastFocusInStripeView != null) {
                    lastFocusInStripeView.requestFocus();
                }
            } else {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onTextChanged(SearchTerm searchTerm) {
            // Suggestions are requested on every change, but the search only runs at the threshold
            // length: with a threshold of 3, "ab" gives suggestions only and "abc" also searches.
            if (searchTerm.getTerm().length() >= Components.get(AppConfig.class).getSearchThreshold()) {
                triggerSearch(searchTerm, false);
            }
            loadSuggestions(searchTerm.getTerm());
        }
    };

    private final ModularPageView.PageLoadListener pageLoadListener = new ModularPageView.PageLoadListener() {
        @Override
        public void onModuleLoaded(ModuleConfig module) {
            // Hide no result
            noResultView.setVisibility(View.GONE);
            noResultSubView.setVisibility(View.GONE);

            if (hideKeyboardWhenLoaded) {
                SystemUtils.hideSoftInput(getActivity());
                stripeModularPageView.requestFocus();
            }

            hideKeyboardWhenLoaded = false;

            // Count for the result log: the item list size when the module has items, otherwise
            // its minimum element count.
            int count = module.getMinElements();
            if (module.getItems() != null) {
                count = module.getItems().size();
            }

            // Only the types "Channel", "Movie" and "Series" are logged; a null or other type logs
            // nothing.
            String type = module.getDataSourceParamsFilter("type");

            if (type != null) {
                switch (type) {
                    case "Channel":
                        UILog.logSearchResult(UILog.SearchType.LOCAL, UILog.SearchTermType.CHANNEL,
                                currentSearchTerm.getTerm(), count);
                        break;
                    case "Movie":
                        UILog.logSearchResult(UILog.SearchType.LOCAL, UILog.SearchTermType.MOVIE,
                                currentSearchTerm.getTerm(), count);
                        break;
                    case "Series":
                        UILog.logSearchResult(UILog.SearchType.LOCAL, UILog.SearchTermType.SERIES,
                                currentSearchTerm.getTerm(), count);
                        break;
                }
            }
        }

        @Override
        public void onPageEmpty(PageConfig page) {
            // If all the modules are empty -> display no result.
            noResultView.setVisibility(View.VISIBLE);
            noResultSubView.setVisibility(View.VISIBLE);
            // Focus returns to the input so the user can change the term right away.
            inputView.requestFocus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchPageConfig = getSearchPageConfig();
        if (searchPageConfig != null) {
            searchPageConfig.print();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search, container, false);
            ButterKnife.bind(this, rootView);

            noResultView.setText(translator.get("SCREEN_SEARCH_NORESULTS"));
            noResultSubView.setText(translator.get("SCREEN_SEARCH_NORESULTS_SUBTITLE"));


            // Passed to the input method unchanged through the private IME options.
            inputView.setPrivateImeOptions("EscapeNorth=1;VoiceDismiss=1;");
            inputView.setHint(translator.get("SCREEN_SEARCH"));
            inputView.setImeActionLabel(translator.get("SEARCH_BUTTON"), EditorInfo.IME_ACTION_DONE);
            // Lets the autocomplete dropdown show suggestions from the first character.
            inputView.setThreshold(1);
        }

        // Runs on every view creation, so the listeners are re-attached to the reused input view.
        setInputListeners();
        return rootView;
    }

    /**
     * Set input listeners for key, text input, focus and click listener.
     */
    private void setInputListeners() {
        inputView.setInputListener(inputListener);

        inputView.setOnFocusChangeListener((view, hasFocus) -> {
            // The listener can fire while the fragment is detached, when there is no activity to
            // show or hide the keyboard on.
            if(getActivity() == null) {
                return;
            }
            if (hasFocus) {
                SystemUtils.showSoftInput(getActivity());
                loadSuggestions(inputView.getText().toString());
            } else {
                SystemUtils.hideSoftInput(getActivity());
            }
        });

        inputView.setOnClickListener(view -> {
            if (getActivity() == null) {
                return;
            }
            SystemUtils.showSoftInput(getActivity());
            loadSuggestions(inputView.getText().toString());

        });

        // DONE, NEXT and GO confirm a search; NONE only moves to the results; any other action
        // returns false so default handling applies.
        inputView.setOnEditorActionListener((view, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_GO:
                    // Don't search empty text.
                    if (TextUtils.isEmpty(inputView.getText())) {
                        return true;
                    }

                    // Search the current text.
                    triggerSearch(new SimpleSearchTerm(inputView.getText().toString()), false);

                    // triggerSearch clears lastFocusInStripeView when it displays new modules, so
                    // after a new term focus goes to the page view itself; only a repeated term,
                    // which is ignored, keeps the earlier result focused.
                    if (getCurrentDisplayModuleCount() > 0) {
                        SystemUtils.hideSoftInput(getActivity());
                        if (lastFocusInStripeView != null) {
                            lastFocusInStripeView.requestFocus();
                        } else {
                            stripeModularPageView.requestFocus();
                        }
                    } else {
                        // Wait till the results are displayed.
                        hideKeyboardWhenLoaded = true;
                    }

                    return true;

                case EditorInfo.IME_ACTION_NONE:
                    if (getCurrentDisplayModuleCount() > 0) {
                        SystemUtils.hideSoftInput(getActivity());
                        if (lastFocusInStripeView != null) {
                            lastFocusInStripeView.requestFocus();
                        } else {
                            stripeModularPageView.requestFocus();
                        }

                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the focus held before (focusedView, from BaseFragment), and the input
        // otherwise.
        inputView.setFocusable(true);

        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            inputView.requestFocus();
        }

        //Get last focus view inside the stripe
        stripeModularPageView.setOnUnhandledKeyListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Since && binds tighter than ||, this reads (focused child at adapter position 0)
                // or (selected position 0): D-pad up on the first row records the focused result
                // and jumps to the input.
                if (stripeModularPageView.getFocusedChild() != null &&
                        stripeModularPageView.getChildAdapterPosition(stripeModularPageView.getFocusedChild()) == 0 ||
                        stripeModularPageView.getSelectedPosition() == 0) {
                    lastFocusInStripeView = stripeModularPageView.findFocus();
                    inputView.requestFocus();
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Recorded on every D-pad up; findFocus returns null when nothing inside the page has
            // focus, which clears the stored view.
            lastFocusInStripeView = stripeModularPageView.findFocus();
        }

        return super.onKeyDown(event);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();

        // Enable focus when the content is shown.
        inputView.setFocusable(true);
        // Focus is disabled while the content is hidden, so it is re-enabled here before the
        // earlier focus can be restored.
        if (focusedView != null) {
            focusedView.requestFocus();
        }
    }

    @Override
    public void onContentHide(boolean isFullyHidden) {
        super.onContentHide(isFullyHidden);
        // Disable focus while the content is hidden.
        inputView.setFocusable(false);
    }

    @Override
    public void onDestroyView() {
        // Dropping focus first keeps the focus listener from showing the keyboard again during
        // teardown; disposing the request stops a late result from reaching the input view.
        inputView.setFocusable(false);
        SystemUtils.hideSoftInput(getActivity());

        RxUtils.disposeSilently(suggestionDisposable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stripeModularPageView != null) {
        }
    }

    /**
     * Returns the first page whose id matches "SEARCH" ignoring case, or null when none does.
     */
    private PageConfig getSearchPageConfig() {
        ContentConfig contentConfig = Components.get(ContentConfig.class);
        for (PageConfig page : contentConfig.getPageConfigs()) {
            if ("SEARCH".equalsIgnoreCase(page.getId())) {
                return page;
            }
        }
        return null;
    }

    /**
     * Number of entries in the page view's adapter, 0 when the view is not bound or has no adapter
     * yet.
     */
    private int getCurrentDisplayModuleCount() {
        if (stripeModularPageView != null && stripeModularPageView.getAdapter() != null) {
            return stripeModularPageView.getAdapter().getItemCount();
        }
        return 0;
    }

    // Suggestions
    private void loadSuggestions(String input) {
        // Cancelling the previous request first stops a slower, older result from replacing
        // suggestions for newer text.
        if (suggestionDisposable != null) {
            suggestionDisposable.dispose();
            suggestionDisposable = null;
        }

        // Empty input clears the suggestions without a request.
        if (TextUtils.isEmpty(input)) {
            inputView.setSuggestions(Collections.emptyList());
            return;
        }

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the input view may be updated; on error only a log is written and the current
        // suggestions stay.
        searchHandler.searchSuggestions(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<SearchSuggestion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        suggestionDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<SearchSuggestion> searchSuggestions) {
                        inputView.setSuggestions(searchSuggestions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Could not load suggestions", e);
                    }
                });
    }

    /**
     * Start the search process for the given search term.
     * Changes all the page modules for find the given term.
     *
     * @param searchTerm The search term as input from the user.
     * @param force      True to search even if the term didn't change.
     */
    private void triggerSearch(SearchTerm searchTerm, boolean force) {
        // Ignore duplicated search.
        if (!force && currentSearchTerm != null && currentSearchTerm.getTerm().equals(searchTerm.getTerm())) {
            return;
        }

        // Stored before the config check, so a repeated term is skipped even when there is no
        // search page.
        currentSearchTerm = searchTerm;

        if (searchPageConfig == null || searchPageConfig.getModules() == null) {
            return;
        }

        // Only modules with a valid data source are added, so the others drop out of the rebuilt
        // page, and since the rebuilt config replaces searchPageConfig they are gone for every
        // later search too.
        List<ModuleConfig> updatedModules = new ArrayList<>(searchPageConfig.getModules().size());
        // Update all modules with the given search term.
        for (ModuleConfig module : searchPageConfig.getModules()) {
            if (module.hasValidDataSource()) {
                ModuleConfig.Builder moduleBuilder = module.buildUpon();
                moduleBuilder.withSearchTerm(searchTerm);
                // Process module items to fetch items inside leaf data source
                if (module.getItems() != null) {
                    List<ModuleItem> moduleItems = new ArrayList<>(module.getItems().size());
                    for (ModuleItem item : module.getItems()) {
                        // Items whose action carries no module config, or one without a valid data
                        // source, are kept unchanged; the others get a rebuilt copy with the term
                        // set on that nested module config.
                        if (item.getAction() == null || item.getAction().getModuleConfig() == null) {
                            moduleItems.add(item);
                            continue;
                        }
                        ModuleConfig modItem = item.getAction().getModuleConfig();
                        if (!modItem.hasValidDataSource()) {
                            moduleItems.add(item);
                            continue;
                        }

                        ModuleConfig.Builder modItemBuilder = modItem.buildUpon();
                        modItemBuilder.withSearchTerm(searchTerm);
                        ModuleConfig modItemConfig = modItemBuilder.build();

                        ModuleItem.Builder itemBuilder = item.buildUpon();
                        ModuleItemAction.Builder actionBuilder = item.getAction().buildUpon();
                        actionBuilder.setModuleConfig(modItemConfig);
                        itemBuilder.setAction(actionBuilder.build());

                        moduleItems.add(itemBuilder.build());
                    }
                    moduleBuilder.setItems(moduleItems);
                }
                updatedModules.add(moduleBuilder.build());
            }

            // Logged for every module with a known type, including modules left out of the rebuilt
            // page above.
            String type = module.getDataSourceParamsFilter("type");
            if (type != null) {
                switch (type) {
                    case "Channel":
                        UILog.logSearchTrigger(UILog.SearchType.LOCAL, UILog.SearchTermType.CHANNEL,
                                currentSearchTerm.getTerm());
                        break;
                    case "Movie":
                        UILog.logSearchTrigger(UILog.SearchType.LOCAL, UILog.SearchTermType.MOVIE,
                                currentSearchTerm.getTerm());
                        break;
                    case "Series":
                        UILog.logSearchTrigger(UILog.SearchType.LOCAL, UILog.SearchTermType.SERIES,
                                currentSearchTerm.getTerm());
                        break;
                }
            }
        }

        // Replacing the stored config means the next search starts from this rebuilt copy.
        PageConfig.Builder pageBuilder = searchPageConfig.buildUpon();
        pageBuilder.setModules(updatedModules);
        searchPageConfig = pageBuilder.build();
        // Replace the modules in the adapter.
        displayModules();
    }


    /**
     * Display the search result modules.
     */
    protected void displayModules() {
        // Removes every existing row before the new config is set, so results from the previous
        // term never stay on screen.
        stripeModularPageView.getOwnAdapter().removeItems(0, stripeModularPageView.getOwnAdapter().size());
        lastFocusInStripeView = null;
        stripeModularPageView.setPadding(0, 0, 0,
                getContext().getResources().getDimensionPixelOffset(R.dimen.modular_page_safe_bottom_padding));
        stripeModularPageView.setPageLoadListener(pageLoadListener);
        stripeModularPageView.setPageConfig(searchPageConfig);
        stripeModularPageView.setSubMenuDisplayed(false);
        stripeModularPageView.setMainMenuDisplayed(false);
        stripeModularPageView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only brings up the content overlay and consumes the event; default
        // back handling runs only while the overlay is already displayed.
        if (!navigator.isContentOverlayDisplayed()) {
            navigator.showContentOverlay();
            return true;
        }
        return super.onBackPressed();
    }
}
