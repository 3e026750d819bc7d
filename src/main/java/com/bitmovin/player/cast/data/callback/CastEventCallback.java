/*
 * Generic over BitmovinPlayerEvent subtypes; Gson delegates this type's JSON serialization to
 * CastEventCallbackAdapter instead of reflecting over fields.
 */
package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.json.CastEventCallbackAdapter;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(CastEventCallbackAdapter.class)
public class CastEventCallback<T extends BitmovinPlayerEvent> {

    public CastEventCallback(String name, T event) {
        super();
    }
}
