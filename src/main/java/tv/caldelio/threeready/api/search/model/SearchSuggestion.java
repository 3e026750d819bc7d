package tv.caldelio.threeready.api.search.model;

/**
 * A term suggested for the text typed in the search input. Choosing it searches for its term.
 */
public interface SearchSuggestion extends SearchTerm {
}
