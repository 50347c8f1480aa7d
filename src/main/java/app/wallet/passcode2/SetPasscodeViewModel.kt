package app.wallet.passcode2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.beans.response.RedemptionOtpResponse
import app.recharge.state.Resource
import kotlinx.coroutines.launch

/**
 * Holds the form values shared by the passcode screens; all start null and are filled as the user
 * moves through the flow.
 */
class PasscodeViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        val TAG = PasscodeViewModel::class.java.simpleName
    }
    var otp: String? = null
    var mobileNumber: String? = null
    var countryCode: String? = null
    var passcode: String? = null
    var confirmPasscode: String? = null

    /**
     * Sends an OTP to the number held here; LOADING until the server answers.
     */
    fun sendOtp(): LiveData<Resource<RedemptionOtpResponse>> {
        val result = MutableLiveData<Resource<RedemptionOtpResponse>>(Resource(Resource.Status.LOADING))
        viewModelScope.launch { SendOtpCoroutine(this@PasscodeViewModel, result).run() }
        return result
    }

    /**
     * Checks the OTP held here for the number held here; LOADING until the server answers.
     */
    fun verifyOtp(): LiveData<Resource<RedemptionOtpResponse>> {
        val result = MutableLiveData<Resource<RedemptionOtpResponse>>(Resource(Resource.Status.LOADING))
        viewModelScope.launch { verifyOtpSuspend(this@PasscodeViewModel, result) }
        return result
    }
}
