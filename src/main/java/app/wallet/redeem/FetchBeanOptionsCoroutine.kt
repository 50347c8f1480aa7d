/*
 * Loads the list of Beans redemption options with the user's auth header and publishes it into the
 * caller's LiveData as SUCCESS. Any exception becomes ERROR with the exception wrapped. The value
 * is set directly, so this must run on the main thread.
 */
package app.wallet.redeem

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import timber.log.Timber

suspend inline fun fetchBeanOptionsCoroutine(viewModel: RedeemViewModel,
                                      liveData: MutableLiveData<Resource<out Any?>>) {
    try {
        Timber.tag(RedeemViewModel.TAG)
            .d("fetchBeanOptions")
        val beansRedeemOptionResponse = ApiServiceLocator.rootService.getBeansRedemptionList(
            Cache.getAuthHeader(viewModel.getApplication())
        )
        Timber.tag(RedeemViewModel.TAG).d("fetchBeanOptions Success: $beansRedeemOptionResponse")
        liveData.value = Resource(
            SUCCESS,
            beansRedeemOptionResponse,
            null,
            null,
            null
        )
    } catch (e: Exception) {
        // HTTP errors also land here, so unlike checkPasscodeCoroutine this never reports
        // CLIENT_ERROR.
        Timber.tag(RedeemViewModel.TAG).e("fetchBeanOptions Failure: $e")
        liveData.value = Resource(
            ERROR,
            null,
            ExceptionHolder().apply { this.exception = e },
            null,
            null
        )
    }
}
