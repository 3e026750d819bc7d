/*
 * Three named lineup kinds; the enum carries no data or behavior.
 */
package tv.caldelio.threeready.api.tv.model;

public enum ChannelLineupType {
    ALL,
    ENTITLED,
    FAVORITE
}
