package app.wallet.passcode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.beans.response.AuthenticatePasscodeResponse
import app.beans.response.BeansRedeemOption
import app.beans.response.BeansTxnResponse
import app.beans.response.CheckPasscodeResponse
import app.beans.response.PayoutModeResponse
import app.beans.response.RemovePayoutResponse
import app.recharge.state.Resource
import kotlinx.coroutines.launch

/**
 * Holds state for the passcode screen; the TAG is shared with RemovePaymentModeCoroutine for
 * logging.
 */
class VerifyPasscodeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        @JvmField
        val TAG: String =
            VerifyPasscodeViewModel::class.java.simpleName
    }

    /**
     * All fields start null and are filled in by callers as the flow proceeds.
     */
    var passcode: String? = null
    var mobileNumber: String? = null
    var authToken: String? = null
    var repository: CheckPasscodeResponse? = null
    var repositoryState: BeansRedeemOption? = null

    /**
     * The user's payout modes, fetched once when first asked for; LOADING until the server answers.
     */
    val upiList: LiveData<Resource<PayoutModeResponse?>?> by lazy {
        val result = MutableLiveData<Resource<PayoutModeResponse?>?>(Resource(Resource.Status.LOADING))
        viewModelScope.launch { getPayoutModesCoroutine(result) }
        result
    }

    /**
     * Checks the passcode with the server; LOADING until the server answers.
     */
    fun authenticatePasscode(passcode: String): LiveData<Resource<AuthenticatePasscodeResponse?>?> {
        val result = MutableLiveData<Resource<AuthenticatePasscodeResponse?>?>(Resource(Resource.Status.LOADING))
        viewModelScope.launch { authenticatePasscodeCoroutine(passcode, result) }
        return result
    }

    /**
     * Redeems the chosen option to the chosen payout mode; LOADING until the server answers.
     */
    fun postBeansRedemptionTxn(): LiveData<Resource<BeansTxnResponse?>?> {
        val result = MutableLiveData<Resource<BeansTxnResponse?>?>(Resource(Resource.Status.LOADING))
        viewModelScope.launch { postRedemptionCoroutine(result) }
        return result
    }

    /**
     * Removes the UPI id from the payout modes; LOADING until the server answers.
     */
    fun deletePaymentMode(upiId: String): LiveData<Resource<RemovePayoutResponse>> {
        val result = MutableLiveData<Resource<RemovePayoutResponse>>(Resource(Resource.Status.LOADING))
        viewModelScope.launch { RemovePaymentModeCoroutine(this@VerifyPasscodeViewModel, upiId, result).invokeSuspend() }
        return result
    }
}
