/*
 * Receives diamond-balance updates posted as Resource values and, when the status is SUCCESS,
 * writes the balance string into the hosting DiamondsFragment's textView6. Every other status
 * leaves the text unchanged.
 */
package app.diamonds

import android.widget.TextView
import app.beans.recharge.model.BeansDiamondsResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import androidx.lifecycle.Observer

class BalanceObserver<T>(diamondsFragment: DiamondsFragment) :
    Observer<Any?> {
    private val fragment = diamondsFragment
    override fun onChanged(t: Any?) {
        // A null value or a null status is skipped, and a value that is not a Resource makes the
        // cast throw.
        if ((t as Resource<*>?)?.status != null) when (t?.status) {
            Resource.Status.SUCCESS -> {
                // The text is set from diamondsInString, which becomes empty when data is null.
                fragment.requireView().findViewById<TextView>(R.id.textView6).text =
                    (t?.data as BeansDiamondsResponse?)?.diamondsInString
            }
            else -> {}
        }
    }
}
