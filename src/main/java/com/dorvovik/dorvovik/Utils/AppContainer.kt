/*
 * Builds the shared objects lazily from the application passed in.
 */
package com.dorvovik.dorvovik.Utils

import android.app.Application
import app.billing.flow.RechargeRepository
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The objects that the whole app shares, held by [AcraApplication]: the recharge repository, over
 * one billing data source for the diamond products, both living in the app's own scope.
 */
internal class AppContainer(application: Application) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the rest of the scope; work
     * runs on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Made on first access; the billing source and the repository share the one scope.
     */
    val repository: RechargeRepository by lazy {
        RechargeRepository(BillingDataSource(application, scope, RechargeRepository.diamondSkus, null), scope)
    }
}
