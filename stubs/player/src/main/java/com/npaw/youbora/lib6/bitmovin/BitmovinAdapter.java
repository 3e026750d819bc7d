/*
 * Stand-in for the Youbora (NPAW) analytics plugin, lib6, which no registry here serves. It holds
 * only the members the player wrapper uses and keeps what it is told in memory (nothing is sent).
 */
package com.npaw.youbora.lib6.bitmovin;

import com.bitmovin.player.BitmovinPlayer;
import com.npaw.youbora.lib6.adapter.BaseAdapter;

/** The adapter for a Bitmovin player. */
public class BitmovinAdapter extends BaseAdapter {
    private final BitmovinPlayer player;

    public BitmovinAdapter(BitmovinPlayer player) {
        this.player = player;
    }
}
