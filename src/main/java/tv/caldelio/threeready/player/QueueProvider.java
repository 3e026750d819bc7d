package tv.caldelio.threeready.player;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * The taking side of a queue.
 */
public interface QueueProvider<T> {

    /**
     * Waits until an element is available and removes it.
     */
    T take() throws InterruptedException;

    /**
     * @return The head of the queue without removing it, or null when empty.
     */
    T peek() throws InterruptedException;

    /**
     * Waits at most the given time for an element and removes it.
     *
     * @return The element, or null if the time ran out.
     */
    T poll(long timeout, TimeUnit unit) throws InterruptedException;

    /**
     * Removes the elements at the head of the queue that carry the given id.
     */
    Collection<T> remove(long id) throws InterruptedException;

    /**
     * Removes every element.
     */
    Collection<T> purge() throws InterruptedException;
}
