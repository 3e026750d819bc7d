/*
 * Contract exposing a single read-only Long, validTo, for implementers to supply.
 */
package tv.caldelio.threeready.api.home.model

interface Highlights {
    val validTo: Long
}
