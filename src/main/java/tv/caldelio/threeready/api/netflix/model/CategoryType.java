/*
 * Lists category types; each constant copies its own name into a private field when it is
 * constructed.
 */
package tv.caldelio.threeready.api.netflix.model;

/**
 * Netflix category types
 */

public enum CategoryType {
    BASIC_SD,
    BASIC_HD,
    MOVIES_SD,
    MOVIES_HD,
    CHILDREN_SD,
    CHILDREN_HD,
    LEARNING_SD,
    LEARNING_HD,
    INDIE_SD,
    INDIE_HD,
    OTHER;

    private String mName;

    CategoryType() {
        mName = name();
    }
}
