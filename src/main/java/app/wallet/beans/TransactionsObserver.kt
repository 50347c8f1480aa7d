/*
 * Applies beans transaction results to BeansHistoryFragment. A non-empty list replaces the
 * adapter's dates and hides no_records, an empty or null list shows no_records, and ERROR shows a
 * toast. Other statuses, such as LOADING, change nothing.
 */
package app.wallet.beans

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.beans.response.TxnDateResult
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R

class TransactionsObserver<T>(private val fragment: BeansHistoryFragment) : Observer<T> {

    override fun onChanged(o: T) {
        val resource = o as Resource<*>?
        val status = resource?.status
        if (status != null) when (status) {

            Resource.Status.SUCCESS -> {
                val transactions = resource?.data as List<TxnDateResult>?
                if (transactions != null && transactions.isNotEmpty()) {
                    val noRecords = fragment.requireView().findViewById<View>(R.id.no_records)
                    if (noRecords.visibility == View.VISIBLE) {
                        noRecords.visibility = View.GONE
                    }
                    fragment.adapter?.let {
                        // The dates are replaced rather than appended, so the list shows exactly
                        // the latest result.
                        it.dates = transactions
                        it.notifyDataSetChanged()
                    }
                } else {
                    fragment.requireView().findViewById<View>(R.id.no_records).visibility = View.VISIBLE
                }
            }

            Resource.Status.ERROR -> Toast.makeText(fragment.requireActivity(), "Something is wrong!", Toast.LENGTH_SHORT).show()

            else -> {
            }

        }
    }

}
