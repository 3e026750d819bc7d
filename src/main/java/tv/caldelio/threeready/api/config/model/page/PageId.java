package tv.caldelio.threeready.api.config.model.page;

/**
 * This class holds the page ids for the modular pages.
 *
 */
public enum PageId {
    // EPG page.
    EPG
}
