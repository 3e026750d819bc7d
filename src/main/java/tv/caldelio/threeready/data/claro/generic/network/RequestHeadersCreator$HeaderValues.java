package tv.caldelio.threeready.data.claro.generic.network;

public enum RequestHeadersCreator$HeaderValues {
    DefaultUserAgent("ClaroDASH"),
    DvbcUserAgent("ClaroDVBC"),
    /**
     * Value is a prefix; the token goes after the trailing space.
     */
    Authorization("Bearer ");

    private final String value;

    RequestHeadersCreator$HeaderValues(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
