package com.bitmovin.player.cast;

import com.google.android.gms.cast.Cast;

/**
 * Cast message callback that keeps its BitmovinCastManager instance in f$0.
 */
public final /* synthetic */ class _$$Lambda$BitmovinCastManager$xRcLzyhKFfB95kHJYvXuqGwqswA implements Cast.MessageReceivedCallback {
    public /* synthetic */ BitmovinCastManager f$0;
}
