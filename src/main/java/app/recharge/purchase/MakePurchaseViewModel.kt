package app.recharge.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.billing.flow.RechargeRepository
import app.billing.flow.SkuPriceFlow
import app.billing.flow.SkuTitleFlow

class MakePurchaseViewModel constructor(
  private val tdr: RechargeRepository
) : ViewModel() {
  /**
   * Passes the shared repository into the view model, since the default provider cannot supply
   * constructor arguments.
   */
  class RechargeViewModelFactory constructor(
    private val rechargeRepository: RechargeRepository
  ) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
      // Only MakePurchaseViewModel or its supertypes are served. Any other requested class throws.
      if (modelClass.isAssignableFrom(MakePurchaseViewModel::class.java)) {
        @Suppress("UNCHECKED_CAST")
        return MakePurchaseViewModel(
          rechargeRepository
        ) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
  companion object {
    val TAG = "RechargeTest:" + MakePurchaseViewModel::class.java.simpleName
  }

  /**
   * Exposes one product's title and price as LiveData, each derived from that product's entry in
   * the repository's sku flows.
   */
  class SkuItem(val sku: String, tdr: RechargeRepository) {
    val title: LiveData<String>
    val price: LiveData<String>

    init {
      // The sku must already be a key in skuFlows, or the non-null assertion throws during
      // construction.
      val _skuFlow = tdr.billingDataSource.skuFlows[sku]
      val _titleFlow = SkuTitleFlow(_skuFlow!!)
      timber.log.Timber.tag(RechargeRepository.TAG).i("getSkuTitle sku: %s %s", sku, _titleFlow)
      this.title = _titleFlow.asLiveData()

      // The price reads the same map entry again, so the same key requirement applies.
      val _priceSkuFlow = tdr.billingDataSource.skuFlows[sku]
      val _priceFlow = SkuPriceFlow(_priceSkuFlow!!)
      timber.log.Timber.tag(RechargeRepository.TAG).i("getSkuPrice sku: %s %s", sku, _priceFlow)
      this.price = _priceFlow.asLiveData()
    }
  }
}
