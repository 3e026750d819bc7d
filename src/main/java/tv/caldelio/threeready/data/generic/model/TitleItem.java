/*
 * Marker interface: a ContentItem with no members of its own.
 */
package tv.caldelio.threeready.data.generic.model;

import tv.caldelio.threeready.api.generic.model.ContentItem;

public interface TitleItem extends ContentItem {
}
