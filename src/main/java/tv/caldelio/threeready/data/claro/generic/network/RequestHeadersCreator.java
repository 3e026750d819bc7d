package tv.caldelio.threeready.data.claro.generic.network;

/**
 * Values for the request headers sent to the Claro backend.
 */
public class RequestHeadersCreator {

    public enum HeaderValues {
        DefaultUserAgent("ClaroDASH"),
        DvbcUserAgent("ClaroDVBC"),
        /**
         * Value is a prefix; the token goes after the trailing space.
         */
        Authorization("Bearer ");

        private final String value;

        HeaderValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
