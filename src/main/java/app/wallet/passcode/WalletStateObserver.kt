/*
 * Applies the Resource states of the payout-modes request to a PayoutFragment. On SUCCESS it shows
 * or hides the wallet section, keeps the wallet list on the fragment and replaces the UPI
 * adapter's items. The error states either toast the server message or, when the server forbids
 * the transaction, open an alert dialog on the hosting VerifyPasscodePage. Every named status
 * updates isLoading and then calls updateLoadingState.
 */
package app.wallet.passcode

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.beans.response.PayoutModeResponse
import app.recharge.state.Resource
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.dorvovik.dorvovik.bolo_new.ui.wallet.verify_passcode.VerifyPasscodePage

internal class WalletStateObserver<T>(private val fragment: PayoutFragment) : Observer<T?> {
    override fun onChanged(t: T?) {

        // Null emissions are ignored, and other values must be Resource objects or the cast
        // throws.
        val resource = t as Resource<*>? ?: return
        when (resource.status) {

            Resource.Status.SUCCESS -> {
                fragment.isLoading = false
                fragment.updateLoadingState()
                // A null response skips the wallet section, but the adapter below still gets its
                // items set to null.
                val responseWallet = resource.data as PayoutModeResponse?
                responseWallet?.let {
                    // A null wallet list leaves the group visibility unchanged. An empty list
                    // hides both the group and the tick.
                    responseWallet.wallet?.let {
                        if (it.isEmpty()) {
                            fragment.requireView().findViewById<Group>(R.id.group_wallet).visibility = View.GONE
                            fragment.requireView().findViewById<ImageView>(R.id.iv_tick).visibility = View.GONE
                        } else {
                            // Only the first wallet is displayed. For a list of two wallets,
                            // tv_number shows element 0, while paytmWallets keeps both. The tick
                            // follows isRadioChecked.
                            fragment.paytmWallets = it
                            fragment.requireView().findViewById<Group>(R.id.group_wallet).visibility = View.VISIBLE
                            fragment.requireView().findViewById<ImageView>(R.id.iv_tick).visibility = if (fragment.isRadioChecked) View.VISIBLE else View.GONE
                            fragment.requireView().findViewById<TextView>(R.id.tv_number).text = it[0]
                        }
                    }
                }

                fragment.upiAdapter?.apply {
                    // The items are replaced wholesale with the response's UPI list, which can be
                    // null.
                    items = responseWallet?.upi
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
            Resource.Status.CLIENT_ERROR -> {
                fragment.isLoading = false
                fragment.updateLoadingState()

                // A dialog opens only when isTransactionAllowed is explicitly false. Null, true or
                // a missing error entity all fall through to the toast.
                if (!((resource.error as HttpErrorEntity?)?.isTransactionAllowed ?: true)) {// transaction not allowed: show the message in a dialog
                    (fragment.activity as VerifyPasscodePage).apply {
                        // The activity must be a VerifyPasscodePage, otherwise the cast throws
                        // ClassCastException.
                        val msg = (resource?.error as HttpErrorEntity).message
                        // If the message is null or empty, neither a dialog nor a toast is shown.
                        if (!msg.isNullOrEmpty() && msg.isNotEmpty()) DialogUtils.showGeneralDialog(1016, this, this, "Alert", msg, null, "Ok", true, null, true, null)
                    }
                } else {
                    Toast.makeText(fragment.activity, (resource.error as HttpErrorEntity?)?.message, Toast.LENGTH_SHORT).show()
                }
            }
            // LOADING is the only branch that sets isLoading to true.
            Resource.Status.LOADING -> {
                fragment.isLoading = true
                fragment.updateLoadingState()
            }
            else -> {
            }
        }
    }

}
