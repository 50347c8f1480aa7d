/*
 * Drives the purchase screen: it posts the server transaction and opens the store's purchase
 * screen, both launched in viewModelScope so their coroutines end when the ViewModel is cleared.
 * The repository's billingDataSource supplies one details flow per SKU, which both
 * launchBillingFlow and SkuItem read. SkuItem turns one SKU's flow into title and price LiveData.
 */
package app.recharge.purchase

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.beans.recharge.model.InAppTxnResponse
import app.billing.flow.LaunchBillingFlow
import app.billing.flow.RechargeRepository
import app.billing.flow.SkuPriceFlow
import app.billing.flow.SkuTitleFlow
import app.recharge.state.Resource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource
import kotlinx.coroutines.launch

class RechargeViewModel constructor(
  @JvmField val repository: RechargeRepository
) : ViewModel() {
  /**
   * A factory is needed because the ViewModel takes a constructor argument; every instance it
   * creates shares the single repository given here.
   */
  class RechargeViewModelFactory constructor(
    private val rechargeRepository: RechargeRepository
  ) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
      // Only RechargeViewModel or its supertypes are served. Any other requested class throws.
      if (modelClass.isAssignableFrom(RechargeViewModel::class.java)) {
        @Suppress("UNCHECKED_CAST")
        return RechargeViewModel(
          rechargeRepository
        ) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
  companion object {
    /**
     * The log tag evaluates to "RechargeTest:RechargeViewModel" and is also used by the job
     * functions in this package.
     */
    val TAG = "RechargeTest:" + RechargeViewModel::class.java.simpleName
  }

  /**
   * Posts the server transaction for the chosen product; the LiveData starts in LOADING and then
   * carries the server's answer.
   */
  fun postInAppTxn(context: Context, productId: String): LiveData<Resource<InAppTxnResponse>> {
    // Starting in LOADING lets observers show progress at once; the coroutine later replaces it
    // through postValue.
    val result = MutableLiveData<Resource<InAppTxnResponse>>(Resource(Resource.Status.LOADING))
    viewModelScope.launch { result.postInAppTxn(productId, context) }
    return result
  }

  /**
   * Opens the store's purchase screen for the product, with the listener hearing the purchase
   * updates. Without the product's details from the store nothing can be bought: the user is told
   * and the listener gets BILLING_UNAVAILABLE.
   */
  fun launchBillingFlow(activity: Activity, sku: String, listener: BillingDataSource.PurchaseListener) {
    val dataSource = repository.billingDataSource
    // The listener replaces any earlier one on the shared data source and is set before the
    // lookup, so later purchase updates go to it.
    dataSource.listener = listener
    // Only the flow's current value is read: a SKU with no flow and one whose details have not
    // arrived yet both end in the unavailable branch.
    val skuDetails = dataSource.skuDetailsFlows[sku]?.value
    if (skuDetails == null) {
      timber.log.Timber.tag(TAG).e("SkuDetails not found for: %s", sku)
      Toast.makeText(activity, R.string.store_unavailable, Toast.LENGTH_LONG).show()
      listener.onPurchaseUpdate(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, null)
      return
    }
    val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
    // The builder is passed unbuilt, and the purchase is launched as a one-time in-app product.
    viewModelScope.launch { LaunchBillingFlow(dataSource, activity, params, BillingClient.SkuType.INAPP).invoke() }
  }

  /**
   * Precondition: the repository must already hold a details flow for sku; otherwise the !! below
   * throws NullPointerException during construction.
   */
  class SkuItem(val sku: String, tdr: RechargeRepository) {
    val title: LiveData<String>
    val price: LiveData<String>

    init {
      val _skuFlow = tdr.billingDataSource.skuDetailsFlows[sku]
      val _titleFlow = SkuTitleFlow(_skuFlow!!)
      timber.log.Timber.tag(RechargeRepository.TAG).i("getSkuTitle sku: %s %s", sku, _titleFlow)
      // asLiveData collects the title flow only while the LiveData has active observers.
      this.title = _titleFlow.asLiveData()

      val _priceSkuFlow = tdr.billingDataSource.skuDetailsFlows[sku]
      val _priceFlow = SkuPriceFlow(_priceSkuFlow!!)
      timber.log.Timber.tag(RechargeRepository.TAG).i("getSkuPrice sku: %s %s", sku, _priceFlow)
      this.price = _priceFlow.asLiveData()
    }
  }
}
