package tv.caldelio.threeready.api.search.model;

/**
 * Holds a searched term.
 */
public interface SearchTerm {
    /**
     * @return The searched term.
     */
    String getTerm();
}
