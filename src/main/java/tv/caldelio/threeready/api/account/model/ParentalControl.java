/*
 * Parental control state, with a boxed Boolean flag and an age restriction.
 */
package tv.caldelio.threeready.api.account.model;

public interface ParentalControl {
    Boolean isParentalControlEnabled();

    String getAgeRestriction();
}
