package tv.caldelio.threeready.api.startup;

/**
 * Listener for the end of a step.
 */
public interface StepCallback {
    /**
     * Marks a step's complete-ness.
     */
    void onFinished();

    /**
     * Marks a step's cancellation.
     */
    default void onBackPressed() {

    }
}
