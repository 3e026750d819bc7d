/*
 * Maps playback actions to the short codes returned by toString. Several constants share a code,
 * for example CH_UP, CH_DOWN, HDMI and JUMP_LIVE all give CH_CHANGED, so a code cannot be turned
 * back into one constant; valueOf still takes the constant name.
 */
package tv.caldelio.threeready.api.log.model;

import java.io.Serializable;

public enum PlaybackEventAction implements Serializable {
    POWER_ON("PWR-ON"),
    POWER_OFF("PWR-OFF"),
    NO_SIGNAL_START("NOSIGNAL-START"),
    NO_SIGNAL_PLAYOUT("NOSIGNAL-PLAYOUT"),
    APP_LAUNCH("APP-LAUNCH"),
    CH_UP("CH_CHANGED"),
    CH_DOWN("CH_CHANGED"),
    CH_NUMBER("CH_CHANGED"),
    EPG("GUIDE"),
    CARD("MENU"),
    SEARCH("MENU"),
    PROGRAM_CHANGED("PRGRM-CHANGED"),
    PAUSE("PAUSE"),
    RESUME("PLAY"),
    FORWARD("FFW"),
    REWIND("REW"),
    STOP("STOP"),
    ENDED("END"),
    CONTINUOUS_PLAY("CONTINUOUS-PLAY"),
    INITIAL_PLAY("INITIAL-PLAY"),
    RESUME_PLAY("RESUME-PLAY"),
    INTERNET("CH_CHANGED"),
    HDMI("CH_CHANGED"),
    BTN_TV("CH_CHANGED"),
    JUMP_LIVE("CH_CHANGED"),
    BTN_RADIO("NONE"),
    BTN_GUIDE("NONE"),
    START_OVER("PLAY"),
    TRICK_PLAY("PLAY"),
    UNDEFINED("NONE");

    private final String playbackAction;

    PlaybackEventAction(String eventAction) {
        playbackAction = eventAction;
    }

    /**
     * Overrides Enum.toString, so string concatenation yields the code, such as PWR-ON rather than
     * POWER_ON.
     */
    public String toString() {
        return playbackAction;
    }
}
