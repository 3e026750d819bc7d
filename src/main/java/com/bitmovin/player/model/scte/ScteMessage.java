/*
 * Metadata entry built from a message type and a message, with no members.
 */
package com.bitmovin.player.model.scte;

import com.bitmovin.player.model.Metadata;

public class ScteMessage implements Metadata.Entry {

  public ScteMessage(String messageType, String message) {

  }
}
