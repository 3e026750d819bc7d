package com.bitmovin.player.impression;

import com.bitmovin.player.playback.ComponentBase;

/**
 * Marker interface for components that handle impressions.
 */
public interface ImpressionHandler extends ComponentBase {

}
