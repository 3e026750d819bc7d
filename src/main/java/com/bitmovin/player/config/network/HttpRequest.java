/*
 * Carries one HTTP request: its URL, method, headers and body. The constructor sets all four
 * fields and the getters only read them; the class has no setters.
 */
package com.bitmovin.player.config.network;

import java.util.Map;

import org.apache.commons.lang3.Validate;

public class HttpRequest {
    private byte[] body;

    private Map<String, String> headers;

    private String url;

    private String httpMethod;

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Validate.notNull throws for a null url or httpMethod before any field is assigned. Headers
     * and body may be null and are kept by reference as given.
     */
    public HttpRequest(String url, Map<String, String> headers, byte[] body, String httpMethod) {
        Validate.notNull(url);
        Validate.notNull(httpMethod);

        this.body = body;
        this.headers = headers;
        this.url = url;
        this.httpMethod = httpMethod;
    }
}
