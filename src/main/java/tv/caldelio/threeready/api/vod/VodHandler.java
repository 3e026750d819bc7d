package tv.caldelio.threeready.api.vod;

import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

/**
 * Handler to update and modify vod items.
 */
public interface VodHandler extends Component {

    /**
     * @param dataSource : DataSource we use property to get related content.
     * @param offset Starting position in the VoD list.
     * @param limit  How many entries should be returned?
     * @return  Observable containing vod items for the given dataSource.
     */
    Observable<DataSource<BaseContentItem>> getBinge(ModuleDataSource dataSource, int offset, int limit);


    /**
     * @param seriesId series id of the particular binge item.
     * @param episodeId episode id of the particular binge item.
     * @return  Observable containing vod binge content with entilements related to binge.
     */
    Observable<Pair<List<VodItem>, List<? extends VodVariant>>> getBingeForEpisode(String seriesId, String episodeId);

    /**
     *
     * @param config ModuleConfig
     * @param offset Starting position in the VoD list.
     * @param limit  How many entries should be returned?
     * @return  Observable containing vod items for the given dataSource.
     */
    Observable<DataSource<BaseContentItem>> getContentByIds(ModuleConfig config,
                                                            int offset, int limit);


    /**
     * Get the list of highlighted content from backend for the given id.
     */
    Observable<DataSource<BaseContentItem>> getHighlightsContent(String id, Integer limit);

    /**
     * @param dataSource : DataSource we use property to get related content.
     * @param offset Starting position in the VoD list.
     * @param limit  How many entries should be returned?
     * @param useCache user pagination caching?
     * @return  Observable containing vod items for the given dataSource.
     */
    Observable<DataSource<BaseContentItem>> getVodItems(ModuleConfig dataSource, int offset, int limit, boolean useCache);

    /**
     * Returns  list of VodPerson for given vodId from backend
     */
    Observable<List<Cast>> getVodPersonsById(String vodId);

    /**
     *  Returns  std Vod Item for given vodId.
     */
    Observable<VodItem> getVodMovie(String vodId);

    /**
     *  Returns  list of EntitlementInfo for a given vodId.
     */
    Observable<List<? extends VodVariant>> getEntitlement(String vodId);

    /**
     *  Returns  list of Vod series for a given seriesId.
     */
    Single<CompleteSeries> getVodSeries(String seriesId);

    /**
     *  Returns  the purchased title items.
     */
    Observable<DataSource<? extends ContentItem>> getPurchasedTitleItems(int offset, int limit);

    /**
     *  Purchases the vodItem on backend
     */
    Completable purchaseVod(VodItem vodItem, String vodVariantId) throws BackendException;

     /**
     *  Returns  the bookmark for the given vod.
     */
     Observable<Bookmark<ContentItem>> getBookmarkForVod(ContentItem moduleData);

     /**
     *  Returns the bookmark of the last played episode of the series.
     */
     Observable<Bookmark<VodItem>> getLastPlayedVodEpisodeBookmark(Series<VodItem> series);
}
