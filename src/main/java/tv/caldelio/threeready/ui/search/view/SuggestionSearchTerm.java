/*
 * Holds one search string and hands it back unchanged, null included, through the SearchTerm
 * interface. Nothing can change it after construction.
 */
package tv.caldelio.threeready.ui.search.view;

import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Wrapper object around the search term.
 */
public final class SuggestionSearchTerm implements SearchTerm {

    private final String term;

    public SuggestionSearchTerm(String term) {
        this.term = term;
    }

    @Override
    public final String getTerm() {
        return term;
    }
}
