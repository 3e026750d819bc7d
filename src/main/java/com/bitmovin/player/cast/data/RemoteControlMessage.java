/*
 * Message envelope pairing an integer type with a RemoteControlData body; Gson writes them under
 * the JSON keys type and data.
 */
package com.bitmovin.player.cast.data;

import com.google.gson.annotations.SerializedName;

public class RemoteControlMessage {
    @SerializedName("type")
    private int type;
    @SerializedName("data")
    private RemoteControlData data;

    public RemoteControlMessage(int type, RemoteControlData data) {
        this.type = type;
        this.data = data;
    }
}
