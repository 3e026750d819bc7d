/*
 * Checks search and recommendation rows after signing in. Modules are built in code with one
 * filter each and resolved through SearchDataSourceResolver or RecommendationDataSourceResolver.
 * The global search provider is queried through the content resolver. Two backend response types
 * are parsed with Gson to check that their error and content fields survive parsing.
 */
package tv.caldelio.threeready.data.claro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.claro.generic.model.ClaroMixedListResponse;
import tv.caldelio.threeready.data.claro.search.model.ClaroSearchTitlesResponse;
import tv.caldelio.threeready.data.recommendation.resolver.RecommendationDataSourceResolver;
import tv.caldelio.threeready.data.search.model.SimpleSearchTerm;
import tv.caldelio.threeready.data.search.resolver.SearchDataSourceResolver;

@RunWith(RobolectricTestRunner.class)
public class SearchAndRecommendationJobsTest {
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();

    @Before
    public void setUp() throws Exception {
        env.login("ana", "ana123");
    }

    /**
     * Builds a module with one service, one request method and a single filter key and value.
     */
    private static ModuleConfig module(ModuleDataSourceService service, String method, String filter, String value) {
        return new ModuleConfig.Builder()
                .setModuleDataSource(new DefaultModuleDataSource.Builder()
                        .setService(service)
                        .setRequest(new ModuleDataSourceRequest(method))
                        .setParams(new ModuleDataSourceParams.Builder().setFilter(filter, value).build())
                        .build())
                .build();
    }

    @SuppressWarnings("unchecked")
    private static DataSource<BaseContentItem> first(io.reactivex.Observable<?> observable) {
        return (DataSource<BaseContentItem>) observable.blockingFirst();
    }

    @Test
    public void vodSearchFromTheSearchPage() {
        // Copies the vod_search module and adds the search term that the search page would pass.
        ModuleConfig search = new ModuleConfig.Builder(module(ModuleDataSourceService.SEARCH, "vod_search", "type", "Movie"))
                .withSearchTerm(new SimpleSearchTerm("Missão"))
                .build();

        DataSource<BaseContentItem> result = first(Components.get(SearchDataSourceResolver.class).resolve(search, 0, 10));

        // The backend's first hit for this term is expected to be m06.
        assertEquals("m06", result.getList().get(0).getId());
    }

    @Test
    public void globalSearchProviderAnswersMovieSuggestions() {
        // The search text is appended as a path segment, and the number of suggestions is limited
        // through the limit query parameter.
        Uri uri = GlobalSearchContract.Movie.CONTENT_URI.buildUpon().appendPath("Missão")
                .appendQueryParameter("limit", "5").build();
        // try-with-resources closes the cursor. moveToFirst is true only when at least one row
        // came back, and a null cursor would fail here with NullPointerException.
        try (Cursor cursor = env.app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
        }
    }

    @Test
    public void recommendationsArePagedWithoutRepeating() {
        ModuleConfig tags = module(ModuleDataSourceService.RECOMMENDATION, "reco_by_tags", "type", "movie");
        RecommendationDataSourceResolver resolver = Components.get(RecommendationDataSourceResolver.class);

        // Two calls that differ only in the page argument, each for one item. The second must be
        // non-empty and hold a different id from the first.
        DataSource<BaseContentItem> firstPage = first(resolver.resolve(tags, 0, 1));
        DataSource<BaseContentItem> secondPage = first(resolver.resolve(tags, 1, 1));

        assertFalse(secondPage.getList().isEmpty());
        assertNotEquals(firstPage.getList().get(0).getId(), secondPage.getList().get(0).getId());
    }

    @Test
    public void mixedListKeepsTheBackendError() {
        // A failed response with an error object. The error code "17" must be kept as a string
        // after parsing.
        ClaroMixedListResponse response = new Gson().fromJson(
                "{\"success\":false,\"err\":{\"code\":\"17\",\"message\":\"Invalid Json\"}}", ClaroMixedListResponse.class);

        assertNotNull(response.getErr());
        assertEquals("17", response.getErr().getErrorCode());
    }

    @Test
    public void searchTitlesResponseWithTitlesIsParsed() {
        // Titles holding an empty Title array and a result count of 0. getContentItems must still
        // return a non-null value.
        ClaroSearchTitlesResponse response = new Gson().fromJson(
                "{\"Titles\":{\"Title\":[]},\"resultCount\":0}", ClaroSearchTitlesResponse.class);

        assertNotNull(response.getContentItems());
    }
}
