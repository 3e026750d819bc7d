/*
 * Checked exception for PVR operations, built with or without a detail message.
 */
package tv.caldelio.threeready.api.pvr.exception;

/**
 * Generic PVR exception
 */
public class PvrException extends Exception {

    public PvrException() {
        super();
    }

    public PvrException(String message) {
        super(message);
    }

}
