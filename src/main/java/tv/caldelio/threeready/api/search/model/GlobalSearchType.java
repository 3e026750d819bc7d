/*
 * Four search categories: channels, series, movies and programs, in that order.
 */
package tv.caldelio.threeready.api.search.model;

public enum GlobalSearchType {
    Channel,
    Series,
    Movie,
    Program
}
