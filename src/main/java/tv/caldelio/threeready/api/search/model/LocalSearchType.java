/*
 * The same four categories as the global search, but Movie comes before Series, so their ordinals
 * differ.
 */
package tv.caldelio.threeready.api.search.model;

public enum LocalSearchType {
    Channel,
    Movie,
    Series,
    Program
}
