package tv.caldelio.threeready.api.startup;

/**
 * Simple interface which allows a chunk of logic to be executed as a step.
 */
public interface Step {

    /**
     * Kick off the step.
     * @param callback Callback when the step is finished.
     */
    void execute(StepCallback callback);

    /**
     * Interrupts the steps execution flow.
     */
    default void cancel() {

    }
}
