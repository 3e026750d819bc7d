/*
 * Carries a free-form payload tagged with a type string; Gson writes the two fields under the JSON
 * keys type and data.
 */
package com.bitmovin.player.cast.data;

import com.google.gson.annotations.SerializedName;

public class RemoteControlCustomData implements RemoteControlData {
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private Object data;


    public RemoteControlCustomData(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
