package tv.caldelio.threeready.api.vod;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

/**
 * Proxy for handling vod content from backend.
 */
public interface VodProxy extends Component {

    /**
     * Get the ContentItem  using the properties for a given category.
     * @param dataSource  Datasource
     * @param offset Starting position in the VoD list.
     * @param limit How many entries should be returned.
     * @param useCache Use caching?
     * @return List of VOD item for the property given
     * @throws IOException
     */
    List<BaseContentItem> categoryContent(ModuleDataSource dataSource, int offset, int limit, boolean useCache) throws IOException;

    /**
     * @param dataSource Property
     * @param offset Starting position in the VoD list.
     * @param limit How many entries should be returned.
     * @return List of VOD item for the property given
     * @throws IOException
     */
    List<BaseContentItem> getBinge( ModuleDataSource dataSource, int offset, int limit) throws IOException;

    /**
     * @param seriesId series id for particular binge item.
     * @param episodeId episode id for particular binge item.
     *
     * @return vod binge content from the server with all entitlements
     * @throws IOException
     */
    List<VodItem> getBinge( String seriesId, String episodeId) throws IOException;


    /**
     * Get list of items using ids.
     * @throws IOException
     */
    List<BaseContentItem> contentByIds(ModuleDataSource dataSource, int offset, int limit) throws IOException;

    /**
     * @param vodId VOD Id.
     * @return VODitem for the id given.
     * @throws IOException
     */
    VodItem getVodItem(String vodId) throws IOException;

    /**
     * @param vodId VOD Id.
     * @return Entitlement data for the id given
     * @throws IOException
     */
    List<? extends VodVariant> getContentRights(String vodId) throws IOException;

    /**
     * @param seriesId VOD series Id.
     * @return  Vod serieses.
     * @throws IOException
     */
    CompleteSeries<? extends ContentItem> getVodSeries(String seriesId) throws IOException;

    /**
     * @param vodId VOD Id.
     * @return Persons given for the Vod ID
     * @throws IOException
     */
    List<Cast> getVodPersonsById(String vodId) throws IOException;

    /**
     * @param id Highlights id.
     * @param limit How many entries should be returned.
     * @return Highlighted content for the given id.
     * @throws IOException
     */
    List<BaseContentItem> getHighlightsContent(String id, Integer limit) throws IOException;

    /**
     * @param vodId VOD Id.
     * purchases VOD.
     * @throws IOException
     */
    void purchaseVod(String vodId) throws IOException;
}
