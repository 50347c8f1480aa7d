/*
 * Loads the user's beans and diamonds from the root service, sending both the cached auth header
 * and the user id, and posts SUCCESS with the response or ERROR with the caught exception into the
 * receiving LiveData.
 */
package app.recharge.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.BeansDiamondsResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource

suspend fun MutableLiveData<Resource<BeansDiamondsResponse>>.getBeansAndDiamonds(context: Context) {
    try {
        val response = ApiServiceLocator.rootService.getUserBeansAndDiamonds(Cache.getAuthHeader(context), Cache.getUserId(context))
        timber.log.Timber.tag(RechargeViewModel.TAG).i("getBeansAndDiamonds Success: $response")
        // postValue hands the value over to the main thread, so this can run on any dispatcher; if
        // several values are posted before delivery, observers see only the latest.
        postValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
    }
    catch (e: Exception) {
        timber.log.Timber.tag(RechargeViewModel.TAG).e("getBeansAndDiamonds Failure: $e")
        var exceptionHolder = ExceptionHolder()
        exceptionHolder.exception = e
        postValue(Resource(Resource.Status.ERROR, null, exceptionHolder, null, null))
    }
}
