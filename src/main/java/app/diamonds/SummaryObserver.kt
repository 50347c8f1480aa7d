/*
 * Applies transaction-list results to DiamondsSummaryFragment. On success, a non-empty list hides
 * the no-records view and replaces the adapter's dates, while an empty or null list shows
 * no-records. An error shows a toast, and other statuses do nothing.
 */
package app.diamonds

import android.view.View
import android.widget.Toast
import app.beans.response.TxnDateResult
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import androidx.lifecycle.Observer

public class SummaryObserver<T>(fragment: DiamondsSummaryFragment) :
    Observer<Any?> {
    private val fragment = fragment
    override fun onChanged(t: Any?) {
        // A null value or a null status is ignored, and a value that is not a Resource makes the
        // cast throw.
        if ((t as Resource<*>?)?.status != null) {
            when (t?.status) {
                Resource.Status.SUCCESS -> {
                    // The data is cast without a check to the list of date groups that the view
                    // model posts.
                    val txns = t?.data as List<TxnDateResult>?
                    if (txns != null && txns.isNotEmpty()) {
                        val noRecords = fragment.requireView().findViewById<View>(R.id.no_records)
                        if (noRecords.visibility == View.VISIBLE) {
                            noRecords.visibility = View.GONE
                        }
                        // adapter is created in the fragment's onResume. While it is null, the
                        // dates are dropped, although no-records is still hidden.
                        val adapter = fragment.adapter
                        if (adapter != null) {
                            // The list replaces dates instead of being appended to it, and
                            // notifyDataSetChanged redraws every row.
                            adapter.dates = txns
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        fragment.requireView().findViewById<View>(R.id.no_records).visibility =
                            View.VISIBLE
                    }
                }
                Resource.Status.ERROR -> {
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Something is wrong!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                }
            }
        }
    }
}
