/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast.data.callback;

/** Which call a method callback answers: the method's name and the call's id. */
public class MethodCallInfo {
    private final String methodName;
    private final int callId;

    public MethodCallInfo(String methodName, int callId) {
        this.methodName = methodName;
        this.callId = callId;
    }
}
