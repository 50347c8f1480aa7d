/*
 * Reacts to the Resource states of a request that removes one payout item, whose id is fixed when
 * the observer is built. Every named status sets the fragment's isLoading and then calls
 * updateLoadingState, so the two stay in step. Only SUCCESS touches the UPI adapter: it drops the
 * item, clears a matching selection and redraws the list. The error states show a toast instead.
 */
package app.wallet.passcode

import android.widget.Toast
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity

internal class ItemRemovalObserver<T>(private val fragment: PayoutFragment, private val itemId: String) : Observer<T?> {
    override fun onChanged(t: T?) {

        // Null emissions are ignored. Any other value is cast to Resource, so the observed
        // LiveData must carry Resource objects.
        val resource = t as Resource<*>? ?: return
        when (resource.status) {

            Resource.Status.SUCCESS -> {
                fragment.isLoading = false
                fragment.updateLoadingState()
                fragment.upiAdapter?.apply {

                    // If items is null, the removal is skipped, but the selection check below
                    // still runs.
                    items?.remove(itemId)
                    // Clear the selection if the removed item was selected
                    if (selectedKey != null){
                        if (selectedKey == itemId){
                            selectedKey = null
                            // -1 marks that no position is selected, paired with the null key.
                            selectedPosition = -1
                        }
                    }
                    // A failure while refreshing is printed and swallowed, so the loading state
                    // set above is kept.
                    try {
                        notifyDataSetChanged()
                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                }

            }

            Resource.Status.ERROR -> {
                Toast.makeText(fragment.activity, "Something is wrong. Please try again!", Toast.LENGTH_SHORT).show()
                fragment.isLoading = false
                fragment.updateLoadingState()
            }
            // Like ERROR, this branch clears isLoading.
            Resource.Status.CLIENT_ERROR -> {
                // The message is null when the error body could not be parsed into
                // HttpErrorEntity.
                Toast.makeText(fragment.activity, (resource.error as HttpErrorEntity?)?.message, Toast.LENGTH_SHORT).show()
                fragment.isLoading = false
                fragment.updateLoadingState()
            }
            // LOADING is the only state that sets isLoading to true.
            Resource.Status.LOADING -> {
                fragment.isLoading = true
                fragment.updateLoadingState()
            }

            else -> {
            }
        }
    }

}
