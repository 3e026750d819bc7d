package tv.caldelio.threeready.api.search;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * searchSuggestions takes the raw typed text and returns a Single, so it emits one list. The three
 * result methods return Observables of DataSource, paged by offset and limit. Content and program
 * results are both declared as BaseContentItem, so the declared type does not tell VOD items from
 * broadcasts.
 */
public interface SearchHandler extends Component {

    /**
     * Create an observable which provides list of search suggestion based on the given search term.
     * @param searchTerm entered by the user.
     * @return Observable which returns the list of search suggestions.
     */
    Single<List<SearchSuggestion>> searchSuggestions(String searchTerm);

    /**
     * Return a list of TV channels that match the search term.
     *
     * @param moduleConfig module configuration.
     * @param offset      position offset.
     * @param limit       amount of returned items.
     * @return List of tv channels.
     */
    Observable<DataSource<TvChannel>> getChannelSearchResults(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Gets search results for vod content.
     *
     * @param moduleConfig module configuration.
     * @param offset      position offset.
     * @param limit       amount of returned items.
     * @return List of vod content items.
     */
    Observable<DataSource<BaseContentItem>> getContentSearchResults(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Gets search results for tv.
     *
     * @param moduleConfig module configuration.
     * @param offset      position offset.
     * @param limit       amount of returned items.
     * @return List of tv broadcasts.
     */
    Observable<DataSource<BaseContentItem>> getProgramSearchResults(ModuleConfig moduleConfig, int offset, int limit);
}
