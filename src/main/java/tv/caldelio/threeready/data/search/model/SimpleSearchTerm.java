/*
 * Wraps one search string as an immutable value whose equality and hash code ignore letter case.
 */
package tv.caldelio.threeready.data.search.model;

import tv.caldelio.threeready.api.search.model.SearchTerm;

public class SimpleSearchTerm implements SearchTerm {
    private final String term;

    public SimpleSearchTerm(String text) {
        term = text;
    }

    @Override
    public String getTerm() {
        return term;
    }

    @Override
    public int hashCode() {
        if (term == null) {
            return -1;
        }
        int hash = 0;
        for (int i = 0; i < term.length(); i++) {
            // Each char is folded through upper then lower case, matching how equalsIgnoreCase
            // compares chars, so "Ab" and "aB" both hash to 31*97+98 = 3105.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(term.charAt(i)));
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SimpleSearchTerm) {
            return getTerm().equalsIgnoreCase(((SimpleSearchTerm)obj).getTerm());
        }

        return false;
    }
}
