package tv.caldelio.threeready.data.claro.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.caldelio.threeready.data.claro.generic.model.ClaroTranslationResponse;

/**
 * Translation service interface to invoke APIs server side for bulk translations.
 *
 */
public interface TranslationService {
    /**
     * The language code fills the {language} placeholder, and the operator filter goes in the
     * customFilters query.
     */
    @GET("<translation>[language:{language}]")
    Call<ClaroTranslationResponse> getTranslations(@Path("language") String iso2_3, @Query("customFilters") String customFilter);
}
