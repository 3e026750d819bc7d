/*
 * Wraps a value of type T; Gson serializes it through CastCallbackAdapter rather than by
 * reflecting over its fields.
 */
package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.json.CastCallbackAdapter;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(CastCallbackAdapter.class)
public class CastCallback<T> {

    private T value;

    public CastCallback(int id, T value) {
        super();
        this.value = value;
    }
}
