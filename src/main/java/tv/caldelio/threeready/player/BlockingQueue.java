/*
 * Wraps an unbounded LinkedBlockingQueue of command results, so offer does not block. The
 * dispatcher can block on take or on a timed poll, peek at the head, pull out the results of one
 * command id, or drain the whole queue at once.
 */
package tv.caldelio.threeready.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;
import tv.caldelio.threeready.player.results.Result;

/**
 * Queue of the results the controls report, waited on by the command dispatcher.
 */
public class BlockingQueue<T extends Result> implements QueueProvider<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

    public boolean offer(T result) {
        return queue.offer(result);
    }

    public void clear() {
        queue.clear();
    }

    @Override
    public T take() throws InterruptedException {
        return queue.take();
    }

    @Override
    public T peek() {
        return queue.peek();
    }

    @Override
    public T poll(long timeout, TimeUnit unit) throws InterruptedException {
        return queue.poll(timeout, unit);
    }

    /**
     * Removes the results of the command with the given id.
     */
    @Override
    public Collection<T> remove(long id) {
        List<T> removed = new ArrayList<>();
        for (Iterator<T> it = queue.iterator(); it.hasNext(); ) {
            T result = it.next();
            // Only ExactSuccess and ExactFailure carry an id, so other results are always left
            // queued. Every match anywhere in the queue is removed, not only matches at the head.
            if ((result instanceof ExactSuccess && ((ExactSuccess) result).getId() == id)
                    || (result instanceof ExactFailure && ((ExactFailure) result).getId() == id)) {
                it.remove();
                removed.add(result);
            }
        }
        return removed;
    }

    @Override
    public Collection<T> purge() {
        List<T> purged = new ArrayList<>();
        // Moves all queued results into the list in queue order, head first, and leaves the queue
        // empty of them.
        queue.drainTo(purged);
        return purged;
    }
}
