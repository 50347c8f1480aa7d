/*
 * LiveData observer on the send-OTP result that holds the fragment it acts on.
 */
package app.login

import android.widget.Toast
import androidx.lifecycle.Observer
import app.auth.api.SendOtpResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage

/**
 * Follows the OTP request of PhoneNumberFragment: once the server has sent the OTP the page moves
 * on to VerifyOtpFragment; a failure gives the continue button back with a message.
 */
class OtpObserver(private val fragment: PhoneNumberFragment) : Observer<Resource<SendOtpResponse>> {
    override fun onChanged(resource: Resource<SendOtpResponse>?) {
        // A null result and a loading status change nothing.
        when (resource?.status) {
            Resource.Status.SUCCESS -> {
                // The button is enabled before the page is replaced, so both outcomes leave it
                // enabled; the cast requires LoginPage as the host.
                fragment.enableContinueButton()
                (fragment.activity as LoginPage).replaceFragment(VerifyOtpFragment::class.java.simpleName, VerifyOtpFragment(), true, 1)
            }
            Resource.Status.ERROR -> {
                fragment.enableContinueButton()
                // requireContext throws if the fragment is detached when the error arrives.
                Toast.makeText(fragment.requireContext(), R.string.oops_looks_like_something_went_wrong, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }
}
