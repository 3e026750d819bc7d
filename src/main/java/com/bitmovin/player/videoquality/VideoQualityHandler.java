/*
 * Marker interface giving video quality handlers the component lifecycle, with no members of its
 * own.
 */
package com.bitmovin.player.videoquality;

import com.bitmovin.player.playback.ComponentBase;

public interface VideoQualityHandler extends ComponentBase {
}
