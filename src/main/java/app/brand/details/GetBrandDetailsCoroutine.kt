/*
 * Fetches the brand for brandId with the auth header from Cache, stores it in the view model,
 * publishes it through a LiveData and caches it. Any exception becomes an ERROR Resource that
 * holds the exception and no data.
 */
package app.brand.details

import android.app.Application
import app.brand.GetBrandResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import androidx.lifecycle.MutableLiveData

suspend fun BrandViewModel.getBrandDetailsCoroutine(
        resultLiveData: MutableLiveData<Resource<GetBrandResponse>>
) {
    try {
        timber.log.Timber.tag(BrandViewModel.TAG).i("getBrandDetails _brandId: " + brandId)
        val response: GetBrandResponse = ApiServiceLocator.rootService.getBrandPartner(
                Cache.getAuthHeader(getApplication<Application>()),
                brandId
        )
        timber.log.Timber.tag(BrandViewModel.TAG).i("getBrandDetails Success: $response")
        // Set before the LiveData is updated, so observers that read brandDetails, such as the
        // order summary screen, see the new response; on failure the previous value is kept.
        brandDetails = response
        resultLiveData.setValue(Resource(SUCCESS, response, null, null, null))
        // Saved to Cache together with brandId as a string, so 42 is passed as "42".
        Cache.setBrandResponse(getApplication<Application>(), response, brandId.toString())
    } catch (e: Exception) {
        timber.log.Timber.tag(BrandViewModel.TAG).i("getBrandDetails Exception: $e")
        resultLiveData.setValue(
                Resource(
                        ERROR,
                        null,
                        ExceptionHolder().apply { exception = e },
                        null,
                        null
                )
        )
    }
}
