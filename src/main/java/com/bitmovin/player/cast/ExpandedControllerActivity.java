/*
 * Exposes the Cast framework's expanded media controller screen under this package, unchanged.
 */
package com.bitmovin.player.cast;

public class ExpandedControllerActivity
        extends com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity {

}
