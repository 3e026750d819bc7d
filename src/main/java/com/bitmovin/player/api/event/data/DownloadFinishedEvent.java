package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.network.HttpRequestType;

public class DownloadFinishedEvent extends BitmovinPlayerEvent {
    /**
     * Describes one finished HTTP request: its type, URL, content type, duration, response code,
     * size, and whether it came from cache.
     */
    public DownloadFinishedEvent(HttpRequestType httpRequestType,
                                 String url,
                                 String contentType,
                                 double duration,
                                 int responseCode,
                                 long size,
                                 boolean fromCache) {
    }
}
