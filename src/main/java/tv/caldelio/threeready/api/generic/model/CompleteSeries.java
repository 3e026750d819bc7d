package tv.caldelio.threeready.api.generic.model;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.tv.model.CompleteContentItem;

/**
 * Interface to indicate that a series detail, contains the details of an episode.
 * E.g. It contains the final list of crew members.
 *
 */
public interface CompleteSeries<TContentItem extends ContentItem> extends Series<TContentItem> {
    /**
     * Cast comes from the first episode only, and only when it is a CompleteContentItem.
     * Otherwise, or with no episodes, the list is empty.
     */
    default List<Cast> getCast() {
        TContentItem episode = getFirstEpisode();
        if (episode instanceof CompleteContentItem) {
            return ((CompleteContentItem) episode).getCasts();
        }
        return Collections.emptyList();
    }
}
