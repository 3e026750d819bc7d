package tv.caldelio.threeready.api.search;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Interface for the Search proxy that interacts with the backend services.
 */
public interface SearchProxy extends Component {

    /**
     * Search for the given search term.
     * @param config module configuration.
     * @param offset Offset position for the pagination.
     * @param limit  Limit the returned items.
     */
    DataSource<BaseContentItem> searchContent(ModuleDataSource config, int offset, int limit) throws IOException;

    /**
     * Search for the given search term.
     * @param searchTerm entered by the user.
     * @param offset     Offset position for the pagination.
     * @param limit      Limit the returned items.
     */
    DataSource<BaseContentItem> searchPrograms(SearchTerm searchTerm, int offset, int limit) throws IOException;

    /**
     * Search for the given search term.
     * @param searchTerm entered by the user.
     * @param offset     Offset position for the pagination.
     * @param limit      Limit the returned items.
     */
    DataSource<BaseContentItem> searchMovies(SearchTerm searchTerm, int offset, int limit) throws IOException;

    /**
     * Search for the given search term.
     * @param searchTerm entered by the user.
     * @param offset     Offset position for the pagination.
     * @param limit      Limit the returned items.
     */
    DataSource<BaseContentItem> searchSeries(SearchTerm searchTerm, int offset, int limit) throws IOException;

    /**
     * Search for the entered text.
     * Returns the list of search suggestions.
     * @param searchTerm entered by the user.
     */
    List<SearchSuggestion> searchSuggestions(String searchTerm) throws IOException;

    /**
     * Get Programs search results for term.
     *
     * @param searchTerm Query parameters.
     * @param offset     Offset position for the pagination.
     * @param limit      Limit the returned items.
     */
    List<BaseContentItem> voiceSearchPrograms(SearchTerm searchTerm, int offset, int limit) throws IOException;

    /**
     * Get Movies search results for term.
     *
     * @param searchTerm Query parameters.
     * @param offset     Offset position for the pagination.
     * @param limit      Limit the returned items.
     */
    List<BaseContentItem> voiceSearchMovies(SearchTerm searchTerm, int offset, int limit) throws IOException;

    /**
     * Search for the series on the entered text.
     * @param searchTerm The search term
     * @param offset The offset position
     * @param limit The limit of the returned items
     * @return The list of the search results
     */
    List<BaseContentItem> voiceSearchSeries(SearchTerm searchTerm, int offset, int limit) throws IOException;
}
