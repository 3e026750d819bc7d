/*
 * Declares a subtitle track controller type that has no members.
 */
package com.bitmovin.player.config.track;

public interface SubtitleTrackController {

}
