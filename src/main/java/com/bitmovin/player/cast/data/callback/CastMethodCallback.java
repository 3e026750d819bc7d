/*
 * Holds a value of type T whose JSON form Gson delegates to CastMethodCallbackAdapter through the
 * JsonAdapter annotation.
 */
package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.json.CastMethodCallbackAdapter;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(CastMethodCallbackAdapter.class)
public class CastMethodCallback<T> {

    private T value;

    public CastMethodCallback(MethodCallInfo dataClass, T value) {
        super();
        this.value = value;
    }
}
