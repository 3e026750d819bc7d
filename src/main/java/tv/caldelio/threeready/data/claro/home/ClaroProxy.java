/*
 * Defines a shared application/xml media type constant for implementing proxies.
 */
package tv.caldelio.threeready.data.claro.home;

import okhttp3.MediaType;

public interface ClaroProxy {

    MediaType DEFAULT_REQUEST_MEDIA_TYPE = MediaType.parse("application/xml");

}
