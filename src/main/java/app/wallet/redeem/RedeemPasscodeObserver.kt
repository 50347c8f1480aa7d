/*
 * Turns the passcode-check result into navigation. On SUCCESS, it stores the response in the
 * page's view model and either opens VerifyPasscodePage with the chosen option and the response,
 * or shows a dialog asking the user to set a passcode. On CLIENT_ERROR, it shows an alert when the
 * error says transactions are not allowed, and a toast with the error message otherwise. LOADING
 * and ERROR results are ignored here.
 */
package app.wallet.redeem

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import app.beans.response.CheckPasscodeResponse
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.CLIENT_ERROR
import app.recharge.state.Resource.Status.SUCCESS
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.bolo_new.ui.wallet.redeem.RedeemPage
import com.dorvovik.dorvovik.bolo_new.ui.wallet.verify_passcode.VerifyPasscodePage

class RedeemPasscodeObserver(private val page: RedeemPage) :
    Observer<Resource<out Any?>> {
    override fun onChanged(s: Resource<out Any?>?) {
        s?.let {
            when (it.status) {
                SUCCESS -> {
                    val checkPasscodeResponse = it.data as CheckPasscodeResponse?
                    page.viewModel.walletRepository = checkPasscodeResponse

                    // Only an explicit false shows the set-passcode dialog; a null response or a
                    // null flag still opens the verify page.
                    if (checkPasscodeResponse?.isPasscodeSet != false) {
                        val intent = Intent(page, VerifyPasscodePage::class.java)
                            .putExtra("redemption_data", page.viewModel.redeemRepository)
                            .putExtra("passcode_data", page.viewModel.walletRepository)
                        page.startActivity(intent)
                    } else {
                        DialogUtils.showGeneralDialog(
                            1011, page, page,
                            "Notice", "Set Transaction passcode to protect your account.",
                            "Cancel", "Ok", true, null,
                            true, null
                        )
                    }
                }
                CLIENT_ERROR -> {
                    val errorEntity = it.error
                    // Only an explicit false opens the alert; a null entity or a null or true flag
                    // falls through to the toast, which then shows the message if there is one.
                    if (errorEntity?.isTransactionAllowed == false) {
                        DialogUtils.showGeneralDialog(
                            1015, page, page,
                            "Alert", errorEntity.message, null, "Ok", true, null, true, null
                        )
                    } else {
                        Toast.makeText(page, it.error?.message, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }
}
