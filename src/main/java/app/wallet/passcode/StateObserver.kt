/*
 * Reacts to the Resource results of a beans redemption request for BeansTxnFragment. On success it
 * clears isLoading and replaces the screen with a BeansTxnSuccessFragment that carries the
 * response. A client error toasts the server message if there is one, and any other error toasts a
 * generic message; both then pop the back stack. Remaining statuses are ignored.
 */
package app.wallet.passcode

import android.widget.Toast
import app.beans.response.BeansTxnResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.wallet.verify_passcode.VerifyPasscodePage
import androidx.lifecycle.Observer

class StateObserver<T>(private val fragment: BeansTxnFragment): Observer<T> {
    override fun onChanged(t: T) {
        // This is an unchecked cast to Resource<BeansTxnResponse>, and a null value is skipped.
        val result = t as Resource<BeansTxnResponse>?
        result?.let {
            when (result.status) {
                Resource.Status.SUCCESS -> {
                    fragment.isLoading = false
                    // Throws a ClassCastException if the host is not a VerifyPasscodePage.
                    val requiredActivity = fragment.activity as VerifyPasscodePage
                    val data = result.data
                    val beansTxnSuccessFragment = BeansTxnSuccessFragment()
                    // txn is set before replaceFragment, so the success fragment has it by the
                    // time its view is created.
                    beansTxnSuccessFragment.txn = data
                    requiredActivity.replaceFragment(BeansTxnSuccessFragment::class.java.simpleName, beansTxnSuccessFragment, true, 1)
                }
                Resource.Status.CLIENT_ERROR ->  {
                    fragment.isLoading = false
                    val errorMessage = result.error?.message
                    // A null or empty message skips the toast, but the back stack is still popped.
                    if (!errorMessage.isNullOrEmpty()) {
                        Toast.makeText(fragment.activity, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                // Any other failure shows a generic message and the screen is popped.
                Resource.Status.ERROR -> {
                    fragment.isLoading = false
                    Toast.makeText(fragment.activity, "Error. Try again later.", Toast.LENGTH_SHORT).show()
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                else -> {}
            }
        }
    }
}
