/*
 * Relays every message received through Cast.MessageReceivedCallback, with its device and
 * namespace, to onMessageReceived on the BitmovinCastManager in f$0, which must be set first.
 */
package com.bitmovin.player.cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

public final /* synthetic */ class _$$Lambda$BitmovinCastManager$xRcLzyhKFfB95kHJYvXuqGwqswA implements Cast.MessageReceivedCallback {
    public /* synthetic */ BitmovinCastManager f$0;

    @Override
    public final void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        f$0.onMessageReceived(castDevice, namespace, message);
    }
}
