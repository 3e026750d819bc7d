/*
 * Declares the Retrofit call that fetches the item ids of one category for a given language.
 */
package tv.caldelio.threeready.data.claro.home.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.account.AuthenticatedCall;
import tv.caldelio.threeready.data.claro.account.QuerySsoSessionSetter;
import tv.caldelio.threeready.data.claro.vod.model.ClaroCategoryResponse;

public interface CategoriesApiService {

    /**
     * The leading slash resolves from the host root, ignoring any base path; language goes in the
     * query string.
     */
    @GET("/dummy_get_category_items/{categoryId}")
    @AuthenticatedCall(sessionSetter = QuerySsoSessionSetter.class)
    Call<ClaroCategoryResponse> getCategoryItems(@Path("categoryId") String categoryId, @Query("language") String language);

}
