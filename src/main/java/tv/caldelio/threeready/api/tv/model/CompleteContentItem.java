package tv.caldelio.threeready.api.tv.model;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * Content item with all of its metadata loaded.
 */
public interface CompleteContentItem extends ContentItem {

    /**
     * The cast list, as part of the fully loaded metadata.
     */
    List<Cast> getCasts();

}
