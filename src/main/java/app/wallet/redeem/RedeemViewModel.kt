/*
 * Holds redeem state: a passcode response, a redeem option, and diamondBalance, which
 * fetchBeansAndDiamonds fills. That fetcher also logs under TAG.
 */
package app.wallet.redeem

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.beans.response.BeansRedeemOption
import app.beans.response.CheckPasscodeResponse

class RedeemViewModel(application: Application) : AndroidViewModel(application) {
    var walletRepository: CheckPasscodeResponse? = null
    var redeemRepository: BeansRedeemOption? = null

    /**
     * Stays unset until a fetch succeeds.
     */
    val diamondBalance = MutableLiveData<String?>()

    companion object {
        val TAG: String = RedeemViewModel::class.java.getSimpleName()
    }
}
