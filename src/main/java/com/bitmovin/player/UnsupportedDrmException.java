package com.bitmovin.player;

/**
 * Checked exception without a message or cause; callers must catch or declare it.
 */
public class UnsupportedDrmException extends Exception {
    public UnsupportedDrmException() {
        super();
    }
}
