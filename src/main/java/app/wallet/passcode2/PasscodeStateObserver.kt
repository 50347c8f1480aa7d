/*
 * Turns each status of a set-passcode request into UI changes on the fragment and its host
 * SetPasscodePage. LOADING disables the submit button and shows the host's progress. SUCCESS,
 * ERROR and CLIENT_ERROR all re-enable the button through the fragment's enableSubmitButton, then
 * show a toast. Only a successful response whose success flag is true hides the keyboard and
 * replaces the screen with the success fragment.
 */
package app.wallet.passcode2

import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import app.beans.response.SetPasscodeResponse
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage
import timber.log.Timber

internal class PasscodeStateObserver(private val fragment: SetPasscodeFragment) : Observer< Resource<SetPasscodeResponse> > {

    override fun onChanged(resource: Resource<SetPasscodeResponse>?) {

        // A null resource gives a null status, which matches no branch, so nothing changes.
        when (resource?.status) {

            Resource.Status.SUCCESS -> {
                fragment.enableSubmitButton()
                Toast.makeText(fragment.activity, resource.data?.message, Toast.LENGTH_SHORT).show()
                // The server's message is toasted whatever the flag says; a false or missing
                // success flag leaves the user on this screen.
                if (resource.data?.success == true) {
                    (fragment.activity as SetPasscodePage).apply {
                        Timber.tag(SetPasscodePage.TAG).i("openSuccessfulPage")
                        AppUtils.hideKeyboard(this)
                        this.replaceFragment(SuccessfulPasscodeFragment::class.java.simpleName, SuccessfulPasscodeFragment(), true, 1)
                    }
                }
            }

            Resource.Status.ERROR -> {
                fragment.enableSubmitButton()
                Toast.makeText(fragment.activity, "Error in setting Passcode. Try again.", Toast.LENGTH_SHORT).show()
            }

            Resource.Status.CLIENT_ERROR -> {
                fragment.enableSubmitButton()
                val msg = resource.error?.message
                // A null error entity or an empty message re-enables the button without any toast.
                if (!msg.isNullOrEmpty())
                    Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show()
            }

            Resource.Status.LOADING -> {
                // A destroyed view or a host that is not a SetPasscodePage throws here; the
                // exception is only logged.
                try {
                    fragment.requireView().findViewById<Button>(R.id.btn_submit).isEnabled = false
                    (fragment.activity as SetPasscodePage).showProgress()
                }
                catch (e: Exception) {
                    Timber.tag(SetPasscodeFragment.TAG).e("disable $e")
                }
            }
        }
    }
}
