package app.wallet.passcode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.beans.response.BeansRedeemOption
import app.beans.response.CheckPasscodeResponse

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

}
