/*
 * Looks up the Cast context's current session and returns it only while connected, otherwise null.
 */
package com.bitmovin.player.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

internal fun CastContext.getConnectedCastSession(): CastSession? {
    // A session that exists but is not connected also yields null.
    return sessionManager.currentCastSession.takeIf { it?.isConnected == true }
}
