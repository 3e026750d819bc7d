package tv.caldelio.threeready.api.startup;

import androidx.core.util.Pair;

import java.util.Deque;
import java.util.LinkedList;
import java.util.function.Predicate;

/**
 * Helper class for adding steps to the steps execution queue.
 */
public class StepQueueBuilder {

    /**
     * Steps stay in the order they were added. Each step is paired with its predicate, or with
     * null when it has no condition.
     */
    private LinkedList<Pair<Step, Predicate<Void>>> mStepList = new LinkedList<>();

    /**
     * Add a new step to the queue.
     * @param step The step to add.
     * @param onlyIfPredicate Optional condition queued together with the step.
     * @return The step list builder.
     */
    public StepQueueBuilder addStep(Step step, Predicate<Void> onlyIfPredicate) {
        mStepList.add(new Pair<>(step, onlyIfPredicate));
        return this;
    }

    /**
     * Add a new step to the queue.
     * @param step The step to add.
     * @return The step list builder.
     */
    public StepQueueBuilder addStep(Step step) {
        mStepList.add(new Pair<>(step, null));
        return this;
    }

    /**
     * To get the queue of steps.
     * @return The queued steps.
     */
    public Deque<Pair<Step, Predicate<Void>>> build() {
        // Returns the builder's own list, so a later addStep call still changes the deque that was
        // already handed out.
        return mStepList;
    }

}
