/*
 * Connects the four view fields of SearchFragment to the layout views with matching ids;
 * findRequiredViewAsType throws when a view is missing or of the wrong type. unbind clears those
 * fields and the target reference.
 */
package tv.caldelio.threeready.ui.search.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.search.view.SuggestionsAutoCompleteTextView;

/**
 * View binding class for the search view.
 */
public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.inputView = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'inputView'", SuggestionsAutoCompleteTextView.class);
        target.stripeModularPageView = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'stripeModularPageView'", ModularPageView.class);
        target.noResultView = Utils.findRequiredViewAsType(source, R.id.search_no_result, "field 'noResultView'", TextView.class);
        target.noResultSubView = Utils.findRequiredViewAsType(source, R.id.search_no_result_sub, "field 'noResultSubView'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // After the first unbind the target is null, so a second call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputView = null;
        target.stripeModularPageView = null;
        target.noResultView = null;
        target.noResultSubView = null;
    }
}
