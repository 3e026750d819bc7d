/*
 * Marker type for a user's consent data; it declares no members.
 */
package tv.caldelio.threeready.api.account.model;

public interface Consents {
}
