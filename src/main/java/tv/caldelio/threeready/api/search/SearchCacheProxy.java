package tv.caldelio.threeready.api.search;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * searchTvChannels gets its search input through the ModuleDataSource, while the voice variants
 * take a SearchTerm directly. Every call blocks and may throw IOException.
 * voiceSearchPlayTvChannel returns a single channel rather than a list.
 */
public interface SearchCacheProxy extends Component {

    /**
     * Return a list of TV Channels that match the search term.
     *
     * @param config module configuration.
     * @param offset      position offset.
     * @param limit       amount of returned items.
     * @return List of TV channels.
     */
    List<TvChannel> searchTvChannels(ModuleDataSource config, int offset, int limit) throws IOException;

    /**
     * Return a list of TV Channels that match the search term.
     *
     * @param searchTerm entered by the user.
     * @param offset     position offset.
     * @param limit      amount of returned items.
     * @return List of TV channels.
     */
    List<TvChannel> voiceSearchTvChannels(SearchTerm searchTerm, int offset, int limit) throws IOException;

    /**
     * Finds a tv channel based on the given search term.
     * Checks whether the search term is exactly matches one of the channel metadata's.
     * If not then returns the first matching channel result of the returned channels.
     *
     * @param searchTerm The search term which will be used to find matching result.
     * @return The first matching channel.
     */
    TvChannel voiceSearchPlayTvChannel(SearchTerm searchTerm) throws IOException;
}
