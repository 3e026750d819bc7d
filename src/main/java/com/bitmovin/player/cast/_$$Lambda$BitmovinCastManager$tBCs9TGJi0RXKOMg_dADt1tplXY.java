/*
 * Forwards each cast state change delivered to this CastStateListener to onCastStateChanged on the
 * BitmovinCastManager in f$0, which must be assigned before any change arrives.
 */
package com.bitmovin.player.cast;

import com.google.android.gms.cast.framework.CastStateListener;

public final /* synthetic */ class _$$Lambda$BitmovinCastManager$tBCs9TGJi0RXKOMg_dADt1tplXY implements CastStateListener {
    public /* synthetic */ BitmovinCastManager f$0;

    @Override
    public final void onCastStateChanged(int castState) {
        f$0.onCastStateChanged(castState);
    }
}
