/*
 * Watches the status stream that the view model returns for an in-app transaction post, and
 * reflects each status onto the owning RechargeFragment. LOADING sets the fragment's processing
 * flag and refreshes its button. ERROR shows a toast, clears the flag and refreshes the button.
 * SUCCESS stores the returned transaction id in the billing data source's txnMap, keyed by the sku
 * the adapter currently has selected, so the selection must still be set when the response
 * arrives. A null emission is ignored.
 */
package app.recharge.model

import android.widget.Toast
import androidx.lifecycle.Observer
import app.beans.recharge.model.InAppTxnResponse
import app.recharge.purchase.RechargeViewModel
import app.recharge.state.Resource

class PurchaseStateObserver(private val fragment: RechargeFragment) :Observer<Resource<Any?>> {
    override fun onChanged(t: Resource<Any?>?) {
        val result = t
        if (result != null) {
            when (result.status) {
                Resource.Status.SUCCESS -> {
                    val txnResponse = result.data as InAppTxnResponse?
                    RechargeFragment.TAG
                    // A success response without an id records nothing and leaves processing as it
                    // was.
                    if (txnResponse?.id != null) {
                        val sku: String = fragment.skuAdapter?.selectedSku!!
                        val id: Long = txnResponse.id!!
                        val viewModel: RechargeViewModel? = fragment.viewModel
                        if (viewModel != null) {
                            // remember the server order id for this sku
                            ((((viewModel.repository)
                                .billingDataSource)
                                .txnMap)
                                .put(sku, id.toString()))
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    val e = result.exceptionHolder
                    RechargeFragment.TAG
                    Toast.makeText(fragment.activity, "Network error. Please try again!", Toast.LENGTH_SHORT).show()
                    fragment.processing = false
                    fragment.updateButtonState()
                }
                Resource.Status.LOADING -> {
                    fragment.processing = true
                    fragment.updateButtonState()
                }
            }
        }
    }
}
