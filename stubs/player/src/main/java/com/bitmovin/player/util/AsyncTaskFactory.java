/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.util;

import com.bitmovin.player.impression.ImpressionSender;

/** Creates the task that sends one impression. */
public class AsyncTaskFactory {
    public ImpressionSender.ImpressionSendTask createTask(ImpressionSender sender) {
        return sender.new ImpressionSendTask();
    }
}
