/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast;

import com.google.android.gms.cast.CastDevice;

/**
 * The app-wide cast set-up. It is initialized only when the app sets up cast, which this app never
 * does, so isInitialized stays false and no player creates a cast player.
 */
public final class BitmovinCastManager {
    private static BitmovinCastManager instance;

    private final String googleCastReceiverVersion;
    private int castState;
    private String lastMessage;

    private BitmovinCastManager(String googleCastReceiverVersion) {
        this.googleCastReceiverVersion = googleCastReceiverVersion;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /** Null until initialized. */
    public static BitmovinCastManager getInstance() {
        return instance;
    }

    public String getGoogleCastReceiverVersion() {
        return googleCastReceiverVersion;
    }

    void onCastStateChanged(int castState) {
        this.castState = castState;
    }

    void onMessageReceived(CastDevice device, String namespace, String message) {
        lastMessage = message;
    }
}
