/*
 * PlaybackException subtype that can be built only from a Reason, with no plain-message
 * constructor.
 */
package tv.caldelio.threeready.player.exceptions;

public class SessionOpenException extends PlaybackException {

    public SessionOpenException(Reason reason) {
        super(reason);
    }
}
