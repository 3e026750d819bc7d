/*
 * Supplies a new CastHelper instance on every call to create.
 */
package com.bitmovin.player.cast3;

public final class CastFactory {
    public static final CastHelper create() {
        return new CastHelper();
    }
}
