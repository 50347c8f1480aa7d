package com.dorvovik.dorvovik.bolo_new.billing

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.analytics.WebEngageEvents
import app.model.AppConfig
import app.network.api.ApiServiceLocator
import app.beans.recharge.model.InAppCallbackResponse
import app.cache.Cache
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlin.math.min

/**
 * Bridges the Play Billing client and the app for one-time in-app SKUs. The init block builds a
 * state flow and a details flow for each known SKU before connecting. Purchases reported by the
 * library or found on refresh go through processPurchaseList, where purchased items are consumed
 * and then reported to the server by postInAppCallback. If that report fails, a BillingWorker is
 * queued to retry once the network is up.
 */
class BillingDataSource(
        application: Application,
        private val scope: CoroutineScope,
        knownInappSKUs: Array<String>?, knownSubscriptionSKUs: Array<String>?
) : LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The application context is used for the main executor, Paper, the auth header and
     * WorkManager, so no Activity is held past its lifetime.
     */
    private val context: Context = application.applicationContext
    /**
     * Assigned only at the end of init, after every per-SKU flow exists, so billing callbacks
     * never find the maps half-built.
     */
    val billingClient: BillingClient
    /**
     * With no replay, the one extra buffer slot lets the non-suspending tryEmit after a consume
     * hold a value for a slow collector instead of failing.
     */
    val purchaseSkusFlow = MutableSharedFlow<List<String>>(
        extraBufferCapacity = 1
    )
    /**
     * Has no buffer, so the emit in consumePurchase suspends inside its own launched coroutine
     * until collectors take the value; with no collectors the value is dropped.
     */
    val consumeFlow = MutableSharedFlow<List<String>>()
    /**
     * Read by resume to skip refreshing during a purchase, and reset to false at the end of every
     * onPurchasesUpdated call.
     */
    val inProgressFlow = MutableStateFlow(false)
    /**
     * A null SKU array gives an empty list, so no per-SKU flows are created and
     * querySkuDetailsAsync returns at once.
     */
    private val skus: List<String> = if (knownInappSKUs == null) {
        mutableListOf()
    } else {
        knownInappSKUs.toList()
    }
    private val subscriptionSkus: MutableSet<String> = HashSet()
    /**
     * Holds entries only for the SKUs in skus, created in init; any purchase SKU missing here is
     * logged as unknown and otherwise ignored.
     */
    private val skuStateFlows = mutableMapOf<String, MutableStateFlow<SkuState>>()
    /**
     * Each value stays null until a successful details query returns that SKU.
     */
    val skuDetailsFlows = mutableMapOf<String, MutableStateFlow<SkuDetails?>>()
    // Time of the last successful sku details query
    var lastSkuQueryTime: Long = 4 * HOURS_IN_MILLISECONDS * -1
    /**
     * This value is used as the next reconnect delay, then doubled; it is reset to the initial
     * delay once setup succeeds.
     */
    private var retryDelayMs: Long = INITIAL_RETRY_DELAY_MS
    /**
     * Keeps one Purchase from being consumed twice at once, since refreshes and purchase updates
     * can both reach consumePurchase for the same item.
     */
    private val pendingPurchases = HashSet<Purchase>()
    /**
     * Only set in the failure branch of postInAppCallback, just before it is used.
     */
    private lateinit var workManager: WorkManager

    /**
     * Maps a purchase's first SKU to the transaction id sent with the server callback; a SKU with
     * no entry is sent as "0".
     */
    var txnMap = HashMap<String,String>()

    /**
     * Both methods are called through the main executor, so implementations run on the main
     * thread.
     */
    interface PurchaseListener {
        fun onPurchaseUpdate(responseCode: Int, list: List<Purchase>?)
        fun notifyListener(body: InAppCallbackResponse?)
    }

    var listener : PurchaseListener? = null

    /**
     * The post uses the current delay, and the doubling applies only to the next retry: 1000,
     * 2000, 4000 ms and so on, capped at 900000 ms (15 minutes).
     */
    private fun retryBillingConnection() {
        mainHandler.postDelayed({ billingClient.startConnection(this) }, retryDelayMs)
        retryDelayMs = min(retryDelayMs * 2, MAX_RETRY_DELAY_MS)
    }

    /**
     * Fills skuDetailsFlows from one INAPP query covering all known SKUs, then records the query
     * time that the init watcher uses to limit repeat queries.
     */
    suspend fun querySkuDetailsAsync()  {
        if (skus.isEmpty()  ) return
        val skusList = ArrayList(skus)
        val params = SkuDetailsParams.newBuilder().setSkusList(skusList).setType(BillingClient.SkuType.INAPP)
        val skuDetailsResult = billingClient.querySkuDetails(params.build())
        val billingResult = skuDetailsResult.billingResult
        val skuDetailsList = skuDetailsResult.skuDetailsList
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                timber.log.Timber.tag(TAG).i("onSkuDetailsResponse: $responseCode $debugMessage")
                // An OK response with no details leaves every details flow as it was, yet still
                // counts as a successful query for the time check below.
                if (skuDetailsList == null || skuDetailsList.isEmpty() ) {
                    timber.log.Timber.tag(TAG).e("onSkuDetailsResponse: " +
                            "Found null or empty SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console.")
                } else {
                    for (skuDetails in skuDetailsList) {
                        val sku = skuDetails.sku
                        // Details for a SKU that has no flow are logged and skipped.
                        val detailsMutableFlow = skuDetailsFlows[sku]
                        detailsMutableFlow?.let {
                            detailsMutableFlow.value = skuDetails
                        } ?: timber.log.Timber.tag(TAG).e("Unknown sku: $sku")
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> timber.log.Timber.tag(TAG).i(
                    "onSkuDetailsResponse: $responseCode $debugMessage")
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> timber.log.Timber.tag(TAG).i(
                    "onSkuDetailsResponse: $responseCode $debugMessage")
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR, BillingClient.BillingResponseCode.ERROR -> timber.log.Timber.tag(TAG).e(
                    "onSkuDetailsResponse: $responseCode $debugMessage")
            else -> timber.log.Timber.tag(TAG).i("onSkuDetailsResponse: $responseCode $debugMessage")
        }
        // Example: on failure the time is set to minus 14,400,000 ms, so elapsedRealtime minus it
        // is above four hours at any positive uptime, and the next new subscriber forces a query.
        // On success a new query waits four hours.
        lastSkuQueryTime = if (responseCode == BillingClient.BillingResponseCode.OK) {
            SystemClock.elapsedRealtime()
        } else {
            4 * HOURS_IN_MILLISECONDS * -1
        }
    }


    /**
     * Used after a consume and for known SKUs missing from a refresh, so a consumable becomes
     * buyable again.
     */
    private fun resetSkuState(sku: String) {
        val skuStateMutableFlow = skuStateFlows[sku]
        skuStateMutableFlow?.let {
            skuStateMutableFlow.value = SkuState.SKU_STATE_UNPURCHASED
        } ?: timber.log.Timber.tag(TAG).e("Unknown SKU $sku. Check to make sure SKU matches SKUS in the Play developer console.")
    }

    /**
     * Maps the purchase state onto every known SKU in the purchase. PURCHASED is split by the
     * acknowledged flag, and unknown states are only logged.
     */
    private fun updateSkuStates(purchase: Purchase) {
        val purchasedSkusList = purchase.skus
        for (sku in purchasedSkusList) {
            val skuState = skuStateFlows[sku]
            skuState?.let {
                timber.log.Timber.tag(TAG).i("processPurchaseList6 %s", purchase.purchaseState)
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> skuState.value = SkuState.SKU_STATE_UNPURCHASED
                    Purchase.PurchaseState.PURCHASED -> if (purchase.isAcknowledged) {
                        skuState.value = SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                    } else {
                        skuState.value = SkuState.SKU_STATE_PURCHASED
                    }
                    Purchase.PurchaseState.PENDING -> skuState.value = SkuState.SKU_STATE_PENDING
                    else -> timber.log.Timber.tag(TAG).e("Purchase in unknown state: %s", purchase.purchaseState)
                }
            } ?: timber.log.Timber.tag(TAG).e("Unknown SKU $sku. Check to make sure SKU matches SKUS in the Play developer console.")
        }
    }

    /**
     * On OK the backoff is reset and details are queried before purchases are refreshed, in one
     * coroutine so the two steps run in that order. Any other code schedules a reconnect.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        timber.log.Timber.tag(TAG).d("onBillingSetupFinished: $responseCode $debugMessage")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                retryDelayMs = INITIAL_RETRY_DELAY_MS
                scope.launch {
                    querySkuDetailsAsync()
                    refreshPurchases() }
            }
            else -> retryBillingConnection()
        }
    }

    /**
     * Reconnects with the same growing delay used for failed setup.
     */
    override fun onBillingServiceDisconnected() {
        retryBillingConnection()
    }

    /**
     * Returns at once if this purchase is already being consumed. Otherwise it marks the purchase,
     * suspends on the consume call and clears the mark. Only a successful consume emits the SKUs,
     * resets their state and posts the server callback.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        timber.log.Timber.tag(TAG).i("processPurchaseList consumePurchase1 %s",purchase.skus )
        if (pendingPurchases.contains(purchase)) {
            return
        } else {
            pendingPurchases.add(purchase)
        }

        val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        val consumePurchaseResult = billingClient.consumePurchase(consumeParams)
        pendingPurchases.remove(purchase)

        if (consumePurchaseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            timber.log.Timber.tag(TAG).d("Consumption successful. Emitting sku.")
            timber.log.Timber.tag(TAG).i("processPurchaseList consumePurchase2 %s",purchase.skus)
            // Emitting in its own coroutine keeps the consume path from waiting on consumeFlow
            // collectors.
            scope.launch {
                consumeFlow.emit(purchase.skus)
            }
            for(skuString in purchase.skus) {
                resetSkuState(skuString)
            }
            // Called only after Play confirms consumption, so a failed consume sends nothing to
            // the server.
            postInAppCallback(purchase)
            timber.log.Timber.tag(TAG).i("processPurchaseList consumePurchase3 %s",purchase.skus)
        } else {
            timber.log.Timber.tag(TAG).e("Error while consuming: ${consumePurchaseResult.billingResult.debugMessage}")
            timber.log.Timber.tag(TAG).i("processPurchaseList consumePurchase4 %s",purchase.skus)
        }
        pendingPurchases.remove(purchase)
    }

    /**
     * Runs in scope and returns at once. It sends token, first SKU and order id as a multipart
     * form, with the mapped transaction id and auth header. On success the response goes to the
     * listener. On any exception the listener gets null, and only a PURCHASED purchase is queued
     * for the worker.
     */
    fun postInAppCallback(purchase: Purchase) {
        scope.launch {
            try {
                Paper.init(context)
                var txnId = "0"
                if(txnMap.containsKey(purchase.skus[0])) {
                    if(txnMap.get(purchase.skus[0])!=null) {
                        txnId = txnMap.get(purchase.skus[0]) as String
                    }
                }
                timber.log.Timber.tag(TAG).i("txnMap postInAppCallback %s %s %s %s",
                    purchase.purchaseToken,purchase.skus[0],purchase.orderId,txnId)

                var body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("purchaseToken",purchase.purchaseToken)
                    .addFormDataPart("productid",purchase.skus[0])
                    .addFormDataPart("orderId",purchase.orderId)
                    .addFormDataPart("is_bolo","1")
                    .build()
                timber.log.Timber.tag(TAG).i("postInAppCallback body: $body")
                val response = ApiServiceLocator.rootService.googleInAppCallback(Cache.getAuthHeader(context),txnId,body)
                timber.log.Timber.tag(TAG).i("postInAppCallback Success: $response")
                // Only the exact status "success" turns uploads on; the response is passed to the
                // listener whatever its status.
                if(response.status=="success") {
                    AppConfig.uploadsEnabled = true
                }
                // notifyListener reads the listener again on the main thread, so it may be null by
                // the time the posted task runs.
                if (listener != null) {
                    notifyListener(response)
                }
            } catch (e: Exception) {
                timber.log.Timber.tag(TAG).e("postInAppCallback Failure: $e ")
                if (listener != null) {
                    notifyListener(null)
                }
                timber.log.Timber.tag(TAG).i("setUpWork or not")
                // A PENDING purchase whose callback fails is not queued, so its report is not
                // retried here.
                if(purchase.purchaseState==Purchase.PurchaseState.PURCHASED) {
                    timber.log.Timber.tag(TAG).i("setUpWork")
                    workManager = WorkManager.getInstance(context)
                    val billingInputData = HashMap<String, Any>()
                    billingInputData.put("purchase_token", purchase.purchaseToken)
                    billingInputData.put("purchase_id", purchase.skus[0])
                    billingInputData.put("order_id", purchase.orderId)

                    // The worker receives the token, first SKU and order id under these keys, but
                    // not the transaction id.
                    val data: Data = Data.Builder().putAll(billingInputData).build()

                    // The connected-network constraint holds the retry until the device is online.
                    val constraints: Constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

                    val billingWorker = OneTimeWorkRequest.Builder(BillingWorker::class.java)
                        .setInputData(data).setConstraints(constraints)
                        .build()
                    workManager.enqueue(billingWorker)

                }

            }
        }
    }

    /**
     * Updates SKU states from a purchase list and starts consuming purchased items. If
     * skusToUpdate is given, it also resets each listed SKU that no purchase mentioned.
     */
    private fun processPurchaseList(purchases: List<Purchase>?, skusToUpdate: List<String>?) {
        timber.log.Timber.tag(TAG).i("processPurchaseList1 %s %s",purchases,skusToUpdate)
        // Collects every known SKU named by any purchase, whatever its state, so the reset loop
        // below leaves those SKUs alone.
        val updatedSkus = HashSet<String>()
        if (null == purchases) {
            timber.log.Timber.tag(TAG).d("Empty purchase list.")
        } else {
            for (purchase in purchases) {
                for (purchaseSku in purchase.skus) {
                    val purchasedSkuState = skuStateFlows[purchaseSku]
                    if (purchasedSkuState == null) {
                        timber.log.Timber.tag(TAG).e("Unknown SKU $purchaseSku. Check to make sure SKU matches SKUS in the Play developer console.")
                    } else {
                        updatedSkus.add(purchaseSku)
                    }

                }
                    // Purchased items are consumed in a coroutine, and purchaseSkusFlow emits only
                    // after consumePurchase returns, whether or not the consume worked.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        updateSkuStates(purchase)
                        scope.launch {
                            consumePurchase(purchase)
                            purchaseSkusFlow.tryEmit(purchase.skus)
                        }
                    } else {
                        updateSkuStates(purchase)
                    }
            }
        }
        // Example: with skus [a, b] and a refresh that returns only a purchase of a, b is reset to
        // unpurchased. Purchase updates pass null, so nothing is reset there.
        skusToUpdate?.let {
            for (sku in skusToUpdate) {
                if (updatedSkus.contains(sku)) continue
                resetSkuState(sku)
            }
        }
    }


    /**
     * Values written into skuStateFlows by updateSkuStates and resetSkuState.
     */
    internal enum class SkuState {
        SKU_STATE_UNPURCHASED, SKU_STATE_PENDING, SKU_STATE_PURCHASED, SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // The listener first gets the raw response code and list on the main thread, before any
        // state is processed.
        timber.log.Timber.tag(TAG).e("workerThreadPurchaseUpdate $listener ${billingResult.responseCode}")
        listener?.let {
            val responseCode = billingResult.responseCode
            try {
                timber.log.Timber.tag(TAG).e("workerThreadPurchaseUpdate1 $responseCode")
                ContextCompat.getMainExecutor(context).execute {
                    listener?.onPurchaseUpdate(responseCode, purchases)
                }
            } catch (e: Exception) {
                timber.log.Timber.tag(TAG).e("workerThreadPurchaseUpdate3 " + e.toString())
            }
        }

        // Purchased items get their server callback through the consume path in
        // processPurchaseList. Pending ones are reported here right away, since they are never
        // consumed.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                timber.log.Timber.tag(TAG).i("onPurchasesUpdated: Payment Successful")
                processPurchaseList(purchases, null)
                for(purchase in purchases) {
                    if(purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        WebEngageEvents().logRechargePending(purchase.skus[0], purchase.orderId, "In App")
                        postInAppCallback(purchase)
                    } else if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        WebEngageEvents().logRechargeSuccessful(purchase.skus[0],purchase.orderId, "In App")
                    }
                }
            } else {
                timber.log.Timber.tag(TAG).d("Null Purchase List Returned from OK response!")
            }
        } else {
            // Every non-OK code, user cancellation included, is logged as a failed recharge.
            WebEngageEvents().logRechargeFailed("In App")
            timber.log.Timber.tag(TAG).d("onPurchasesUpdated: BillingResult [" + billingResult.responseCode + "]: " + billingResult.debugMessage)
        }

        // Cleared whatever the result, so a later resume can refresh purchases again.
        scope.launch {
            inProgressFlow.emit(false)
        }
    }

    /**
     * Runs on ON_RESUME of whatever lifecycle this observer is added to, to pick up purchases
     * completed or consumed while the app was away.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        timber.log.Timber.tag(TAG).d("ON_RESUME")
        if (!inProgressFlow.value) { // Only refresh when no purchase is in progress
            // Skipped before the connection is ready; a successful setup refreshes purchases on
            // its own.
            if (billingClient.isReady) {
                scope.launch {
                    refreshPurchases()
                }
            }
        }
    }

    /**
     * Passing skus lets processPurchaseList reset known SKUs that the query no longer returns. On
     * a failed query all states stay as they were.
     */
    private suspend fun refreshPurchases()  {
        timber.log.Timber.tag(TAG).d("Refreshing purchases.")
        val purchasesResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        val billingResult = purchasesResult.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            timber.log.Timber.tag(TAG).e("Problem getting purchases: %s", billingResult.debugMessage)
        } else {
            processPurchaseList(purchasesResult.purchasesList, skus)
        }
        timber.log.Timber.tag(TAG).d("Refreshing purchases finished.")
    }

    /**
     * Posts to the main thread; an exception from scheduling is logged, not thrown.
     */
    fun notifyListener(body: InAppCallbackResponse?) {
        try {
            ContextCompat.getMainExecutor(context).execute {
                listener?.notifyListener(body)
            }
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).e("workerThread %s", e.toString())
        }
    }

    companion object {
        /**
         * Shared by every log line in this class, so its output can be filtered as one tag.
         */
        val TAG = "RechargeTest:" + BillingDataSource::class.java.simpleName
        /**
         * Shared by all instances; reconnect attempts are posted on the main looper.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        // how long before the data source tries to reconnect to Google play
        private const val INITIAL_RETRY_DELAY_MS: Long = 1000

        // maximum amout of time in between retries
        private const val MAX_RETRY_DELAY_MS: Long = 15 * 60 * 1000
        /**
         * Used for the four-hour window between automatic details queries.
         */
        private const val HOURS_IN_MILLISECONDS = 60L * 60 * 1000

        /**
         * Volatile so a value written on one thread is seen on others.
         */
        @Volatile
        var instance: BillingDataSource? = null
    }

    /**
     * Order matters: subscription SKUs are copied first, then per-SKU flows and watchers are
     * built, and only then is the client created and connected.
     */
    init {
        if (knownSubscriptionSKUs != null) {
            subscriptionSkus.addAll(knownSubscriptionSKUs.toList())
        }

       // 1.Generate a MutableStateFlow of SkuState. Start with SKU_STATE_UNPURCHASED.
        for (sku in skus) {
            // Every known SKU starts unpurchased until a refresh or purchase update says
            // otherwise.
            val skuStateFlow = MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED)
            val skuDetailsFlow = MutableStateFlow<SkuDetails?>(null)

            // 2.Query sku details again once the details flow gets subscribers.
            skuDetailsFlow.subscriptionCount.map { count -> count > 0 }
                .distinctUntilChanged()
                .onEach { isActive ->
                    if (isActive && SystemClock.elapsedRealtime() - lastSkuQueryTime > 4 * HOURS_IN_MILLISECONDS) {
                        // Runs in the collector on scope when a details flow goes from no
                        // subscribers to some, and only if the last successful query was over four
                        // hours ago.
                        querySkuDetailsAsync()
                    }
                }
                .launchIn(scope)

            skuStateFlows[sku] = skuStateFlow
            skuDetailsFlows[sku] = skuDetailsFlow
        }

//        3.Connect to the developer console billing service.
        // Initialize a BillingClient and set this as the PurchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(application)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        // Connection results arrive in onBillingSetupFinished; a failure there starts the backoff
        // retries.
        billingClient.startConnection(this)
    }
}
