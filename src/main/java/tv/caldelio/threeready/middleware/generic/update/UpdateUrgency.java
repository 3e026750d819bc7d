package tv.caldelio.threeready.middleware.generic.update;

/**
 * Urgency of a system update, as named in the OTA status broadcast.
 */
public enum UpdateUrgency {
    Automatic,
    Mandatory;

    /**
     * @param name The urgency name, compared ignoring case.
     * @return The matching urgency, or null for a missing or unknown name.
     */
    public static UpdateUrgency findByName(String name) {
        for (UpdateUrgency urgency : values()) {
            if (urgency.name().equalsIgnoreCase(name)) {
                return urgency;
            }
        }
        return null;
    }
}
