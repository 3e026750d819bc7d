package tv.caldelio.threeready.api.vod;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * Proxy for handling vod cached content from NGPVR.
 */
public interface VodCacheProxy extends Component {
    /**
     * Method to query vod details for purchased titles.
     *
     * @param offset Starting position in the VoD list.
     * @param limit How many entries should be returned.
     */
    List<? extends ContentItem> queryPurchasedTitles(int offset, int limit);
}
