/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.api.event.data;

/** A player error: its code, message and, where known, what caused it (often a Throwable). */
public class ErrorEvent extends BitmovinPlayerEvent {
    private final int code;
    private final String message;
    private final Object data;

    public ErrorEvent(int code, String message) {
        this(code, message, null);
    }

    public ErrorEvent(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
