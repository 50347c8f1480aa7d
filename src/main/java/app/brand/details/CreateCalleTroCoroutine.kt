/*
 * Places an order for the view model's current brand and reports the outcome through a LiveData.
 * The request carries brandId as a string along with the auth header from Cache. The response, or
 * any exception, is wrapped in a Resource with SUCCESS or ERROR status. setValue needs the main
 * thread; the shown caller runs this from the fragment's lifecycleScope, which uses the main
 * dispatcher.
 */
package app.brand.details

import android.app.Application
import app.brand.CreateCalleTroResponse
import app.calletro.CalleTroRequest
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import androidx.lifecycle.MutableLiveData

suspend fun BrandViewModel.createCalleTroCoroutine(
        resultLiveData: MutableLiveData<Resource<CreateCalleTroResponse>>
) {
    try {
        val orderRequest = CalleTroRequest(brandId.toString())
        val response: CreateCalleTroResponse = ApiServiceLocator.rootService.placeBrandPartnerOrder(
                Cache.getAuthHeader(getApplication<Application>()),
                orderRequest
        )
        timber.log.Timber.tag(BrandViewModel.TAG).i("createCalleTro Success: $response")
        resultLiveData.setValue(Resource(SUCCESS, response, null, null, null))
    } catch (e: Exception) {
        timber.log.Timber.tag(BrandViewModel.TAG).w("createCalleTro Failure: $e")
        resultLiveData.setValue(
                Resource(
                        ERROR,
                        null,
                        ExceptionHolder().apply {
                            exception = e },
                        null,
                        null
                )
        )
    }
}
