/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.util;

/** Hands out the shared task factory. */
public final class ExecutorProvider {
    private static final AsyncTaskFactory ASYNC_TASK_FACTORY = new AsyncTaskFactory();

    private ExecutorProvider() {
    }

    public static AsyncTaskFactory getAsyncTaskFactory() {
        return ASYNC_TASK_FACTORY;
    }
}
