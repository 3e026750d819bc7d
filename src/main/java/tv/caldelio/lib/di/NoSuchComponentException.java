package tv.caldelio.lib.di;

/**
 * Component exception used when there is no component registered for a specific class definition.
 */
public class NoSuchComponentException extends RuntimeException {
    /**
     * Unchecked, so callers of Components.get need not declare it.
     */
    public NoSuchComponentException() {
        super();
    }

    public NoSuchComponentException(String message) {
        super(message);
    }
}
