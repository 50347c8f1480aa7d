/*
 * Handles each Resource emitted while an OTP is verified for a VerifyOtpFragment. LOADING locks
 * the verify button, and every other status unlocks it. SUCCESS replaces the current fragment on
 * the SetPasscodePage with a new SetPasscodeFragment. ERROR logs the exception holder and shows a
 * generic toast, while CLIENT_ERROR logs the server error and shows its message.
 */
package app.wallet.passcode2

import android.widget.Toast
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage

class VerifyOtpObserver<T>(val fragment: VerifyOtpFragment) : Observer<T> {

    override fun onChanged(t: T) {
        // The value is cast to a nullable Resource, so a null emission matches no branch and
        // changes nothing.
        with(t as Resource<*>?) {
            when (this?.status) {
                Resource.Status.SUCCESS -> {
                    fragment.unlockVerifyButton()
                    (fragment.activity as SetPasscodePage).let {
                        timber.log.Timber.tag(SetPasscodePage.TAG).i("openSetPasscodeFragment")
                        it.replaceFragment(SetPasscodeFragment::class.java.simpleName, SetPasscodeFragment(), true, 1)
                    }
                }
                Resource.Status.ERROR -> {
                    fragment.unlockVerifyButton()
                    timber.log.Timber.tag(VerifyOtpFragment.TAG).e("verifyOtp ${this?.exceptionHolder}")
                    Toast.makeText(fragment.activity, "Error in verifying OTP. Try again.", Toast.LENGTH_SHORT).show()
                }
                Resource.Status.CLIENT_ERROR -> {
                    fragment.unlockVerifyButton()
                    timber.log.Timber.tag(VerifyOtpFragment.TAG).e("verifyOtp ${this?.error}")
                    val message = this?.error?.message
                    // A null or empty server message produces no toast, only the log line above.
                    if (null != message && message.length > 0)
                        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
                }
                Resource.Status.LOADING -> {
                    fragment.lockVerifyButton()
                }
            }
        }
    }
}
