/*
 * Describes a remote method invocation by name and argument array; Gson writes them as methodName
 * and arguments, serializing each argument by its own type.
 */
package com.bitmovin.player.cast.data;

import com.google.gson.annotations.SerializedName;

public class RemoteControlMethodCallMessageData implements RemoteControlData {
    @SerializedName("methodName")
    private String methodName;
    @SerializedName("arguments")
    private Object[] arguments;

    public RemoteControlMethodCallMessageData(String methodName, Object[] arguments) {
        this.methodName = methodName;
        this.arguments = arguments;
    }
}
