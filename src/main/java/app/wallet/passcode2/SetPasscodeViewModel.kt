package app.wallet.passcode2

import android.app.Application
import androidx.lifecycle.AndroidViewModel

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

}
