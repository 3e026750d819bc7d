package tv.caldelio.threeready.player;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The offering side of a queue.
 */
public interface QueueConsumer<T> {

    boolean offer(T element);

    boolean offer(T element, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException, ExecutionException;

    /**
     * Reports a queued element as cancelled.
     */
    void cancelQueuedCommand(T element);
}
