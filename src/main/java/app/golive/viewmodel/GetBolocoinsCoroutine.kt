/*
 * Suspends on the API call and then sets walletValues.value, which LiveData allows only on the
 * main thread, so callers must run it in a main-thread coroutine scope. Any exception, from the
 * network or from parsing, becomes an error Resource instead of being thrown.
 */
package app.golive.viewmodel

import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.BeansDiamondsResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import timber.log.Timber

/**
 * Fetches the user's diamonds and beans for the wallet bar and publishes them to walletValues.
 */
suspend fun GetBolocoinsCoroutine(viewModel: LiveViewModel, walletValues: MutableLiveData<Resource<BeansDiamondsResponse>>) {
    try {
        val response = ApiServiceLocator.rootService.getUserBeansAndDiamonds(
            Cache.getAuthHeader(viewModel.getApplication()), Cache.getUserId(viewModel.getApplication())
        )
        Timber.tag("LiveFragmentTest").i("fetchWalletValues Success: $response")
        walletValues.value = Resource.success(response)
    } catch (ex: Exception) {
        Timber.tag("LiveFragmentTest").e("fetchWalletValues Exception: $ex")
        walletValues.value = Resource.error(ExceptionHolder().apply { exception = ex })
    }
}
