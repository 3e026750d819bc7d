/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.advertising;

import android.view.ViewGroup;

/** A view to show companion ads in, and the size of ad it takes. */
public class CompanionAdContainer {
    private final ViewGroup container;
    private final int width;
    private final int height;

    public CompanionAdContainer(ViewGroup container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
