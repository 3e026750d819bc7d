package com.bitmovin.player;

import java.io.IOException;

/**
 * Extends IOException, so handlers that catch IOException also catch this connection failure.
 */
public class NoConnectionException extends IOException {
    public NoConnectionException() {
        super();
    }
}
