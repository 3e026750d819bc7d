package tv.caldelio.threeready.api.tv.model;

/**
 * Broadcast information with all properties loaded.
 */
public interface CompleteBroadcast extends Broadcast, CompleteContentItem {
}
