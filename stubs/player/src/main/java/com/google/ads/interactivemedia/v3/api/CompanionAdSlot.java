/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. It
 * holds only the members the Bitmovin ad files use; no ad server is reached.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/** A view in which a companion ad of the given size is shown. */
public class CompanionAdSlot {
    private ViewGroup container;
    private int width;
    private int height;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
