package tv.caldelio.threeready.api.startup;

/**
 * Interface for creating the necessary steps.
 */
public interface StepCreator {

    /**
     * Add the necessary steps to the given builder.
     *
     * @param stepBuilder The builder for the steps.
     */
    void addSteps(StepQueueBuilder stepBuilder);
}
