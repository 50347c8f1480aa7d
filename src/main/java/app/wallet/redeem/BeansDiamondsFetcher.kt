/*
 * Fetches the user's beans and diamonds with the cached auth header and user id, then stores the
 * beans text in diamondBalance. Failures are only logged.
 */
package app.wallet.redeem

import app.network.api.ApiServiceLocator
import app.cache.Cache

suspend fun RedeemViewModel.fetchBeansAndDiamonds() {
    try {
        val apiService = ApiServiceLocator.rootService
        val diamondBalanceResponse = apiService.getUserBeansAndDiamonds(
            Cache.getAuthHeader(getApplication()),
            Cache.getUserId(getApplication())
        )
        timber.log.Timber.tag(RedeemViewModel.TAG).i("getBeansAndDiamonds Success: $diamondBalanceResponse")
        // A null beansInString throws here and is caught below, so diamondBalance keeps its
        // earlier value.
        diamondBalance.value = diamondBalanceResponse.beansInString!!
        timber.log.Timber.tag(RedeemViewModel.TAG).i("getBeansAndDiamonds diamondBalanceResponse %s", diamondBalanceResponse.beansInString)
    } catch (e: java.lang.Exception) {
        timber.log.Timber.tag(RedeemViewModel.TAG).i("getBeansAndDiamonds Exception: $e")
    }
}
