package com.bitmovin.player;

/**
 * Checked exception with no message, so callers must catch or declare it.
 */
public class IllegalOperationException extends Exception {
    public IllegalOperationException() {
        super();
    }
}
