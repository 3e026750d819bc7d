package tv.caldelio.threeready.api.home;

import android.util.Pair;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Interface to fetch data for the launcher screen which also uses the rec/dyn engine.
 *
 */
public interface HomeHandler extends Component {

    /**
     * Get the channels for the channel provider datasource with the optional sorting by %popularity
     * and filtering for categories.
     *
     * @param datasource The datasource for excluding the IPTV channels
     * @param limit maximum limit of channels which are returned
     * @return An iterator for the channels.
     */
    Observable<DataSource<TvChannel>> getChannels(ModuleConfig datasource, int limit);

    /**
     * Get the broadcast to display in the module
     * @param datasource The datasource with some content providers to get the broadcast from.
     * @param offset The offset to make paging possible.
     * @param limit Maximum number of items in the result.
     * @return An iterator with the broadcast data.
     */
    Observable<DataSource<Broadcast>> getNowOnTV(ModuleConfig datasource, int offset, int limit);

    /**
     * Get the next broadcast for the channels which provides by the datasource.
     *
     * @param moduleConfig The datasource containing which channels are used for the nex tv items.
     * @param offset The offset for paging
     * @param limit The limit of the next tv items on a screen.
     * @return An datasource containing the next tv items.
     */
    Observable<DataSource<Pair<Broadcast, Broadcast>>> getNowNext(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Get the content items which should appear in the continue watching module.
     *
     * @param datasource The datasource containing which which items are shown.
     * @param offset The offset for paging.
     * @param limit The maximum number of items.
     * @return An interator containing the continue watching items.
     */
    Observable<DataSource<BaseContentItem>> getContinueWatching(ModuleConfig datasource, int offset, int limit);

    /**
     * Get the items for a VOD category.
     * @param moduleConfig The datasource containing which which items are shown.
     * @param offset The offset for paging.
     * @param limit The maximum number of items.
     * @return A data source containing the vod items.
     */
    Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Get the tv series for the category.
     * @param categoryId The id of the category to get the tv series for.
     * @return The tv series programs for the given category.
     */
    Observable<DataSource<BaseContentItem>> getCategoryTvSeries(String categoryId);

    /**
     * Get all the episodes from the recommended series.
     * @param ignoreSeriesId The tv series id which should be ignored as recommendation.
     * @return An data source containing all the episodes of the recommended series.
     */
    Observable<DataSource<BaseContentItem>> getTvSeriesRecommendations(String ignoreSeriesId);
}
