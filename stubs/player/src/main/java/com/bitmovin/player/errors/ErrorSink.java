/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.errors;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.data.WarningEvent;
import com.bitmovin.player.playback.ComponentBase;

/** Where the player's parts report errors and warnings, which reach the listeners as events. */
public interface ErrorSink extends ComponentBase {
    void reportError(int code, Object data, String... messageParams);

    String resolveMessage(int code, String... messageParams);

    void dispatchError(ErrorEvent event);

    void reportWarning(int code, String... messageParams);

    void dispatchWarning(WarningEvent warningEvent);

    /** Reports an error that carries nothing but its code. */
    default void postError(int code) {
        reportError(code, null);
    }
}
