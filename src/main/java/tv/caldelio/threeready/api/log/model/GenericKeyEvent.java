package tv.caldelio.threeready.api.log.model;

/**
 * Generic common error/log key detail constants.
 */
public enum GenericKeyEvent implements BaseEventKey {

    MESSAGE,

    DOMAIN,

    CAUSE,

    CODE,
    
    KEY;

    /**
     * Keys are the upper-case constant names, e.g. "MESSAGE".
     */
    @Override
    public String key() {
        return name();
    }
}
