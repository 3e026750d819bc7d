/*
 * Declares a Retrofit endpoint for the content provider list. The returned Call does nothing until
 * it is executed or enqueued. Its body is a ResponseModel wrapping a collection of
 * ContentProviderData.
 */
package tv.caldelio.threeready.data.claro.tv.retrofit

import retrofit2.Call
import retrofit2.http.GET

import tv.caldelio.threeready.api.tv.model.ContentProviderData
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse

interface ContentApiService {
    @GET("<content_providers>")
    fun getContentProviders(): Call<ResponseModel<ClaroCollectionResponse<ContentProviderData>>>
}
