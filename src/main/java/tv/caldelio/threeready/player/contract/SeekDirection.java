/*
 * Names the two directions a seek can take: backward or forward.
 */
package tv.caldelio.threeready.player.contract;

public enum SeekDirection {
    REWIND,
    FORWARD
}
