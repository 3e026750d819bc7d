/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.util.threading

import android.os.Handler
import android.os.Looper

/** Runs the block now when already on the handler's thread, else posts it there. */
fun Handler.runOnHandler(block: () -> Unit) {
    if (Looper.myLooper() == looper) {
        block()
    } else {
        post(block)
    }
}
