/*
 * Holds the DVB tuning values of a channel as plain strings, set once in the constructor; only the
 * type has a getter, and toString prints all seven values.
 */
package tv.caldelio.threeready.data.claro.playback.model.info;

/**
 * Model class which holds the dvb tune params.
 *
 */
public class ClaroDvbPlaybackInfo {
    private String frequency;
    private String serviceId;
    private String modulation;
    private String type;
    private String symbolRate;
    private String bandwidth;
    private String originalNetworkId;

    /**
     * symbolRate is the fourth argument and type the fifth, the reverse of the field order.
     * Swapping them at a call site still compiles but stores each value in the other field.
     */
    public ClaroDvbPlaybackInfo(String frequency, String serviceId, String modulation, String symbolRate, String type, String bandwidth, String originalNetworkId) {
        this.frequency = frequency;
        this.serviceId = serviceId;
        this.modulation = modulation;
        this.type = type;
        this.symbolRate = symbolRate;
        this.bandwidth = bandwidth;
        this.originalNetworkId = originalNetworkId;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // A null field prints as null inside its brackets, for example frequency[null].
        return "ClaroDvbPlaybackInfo{" +
                "frequency[" + frequency + "]" +
                ",serviceId[" + serviceId + "]" +
                ",modulation[" + modulation + "]" +
                ",symbolRate[" + symbolRate + "]" +
                ",type[" + type + "]" +
                ",bandwidth[" + bandwidth + "]" +
                ",originalNetworkId[" + originalNetworkId + "]" +
                '}';
    }
}
