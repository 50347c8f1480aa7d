/*
 * Updates an OrderActivity from a Resource of reviews. The pb progress bar shows while loading and
 * hides on error or success, and an error shows a toast with the exception holder. On success, a
 * non-null review list replaces the list in the activity's reviewAdapter, which then redraws
 * completely.
 */
package app.booking.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity
import shop.order.model.Review

class OrderActivityObserver<T>(
    private val activity: OrderActivity
) : Observer<T> {

    override fun onChanged(models: T) {
        (models as Resource<List<Review>?>?)?.apply {
            when(status) {
                Resource.Status.LOADING -> {
                    activity.findViewById<ProgressBar>(R.id.pb).visibility = View.VISIBLE
                }
                Resource.Status.ERROR -> {
                    activity.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    AppUtils.showShortToast(activity, "${this?.exceptionHolder}")

                }
                Resource.Status.SUCCESS -> {
                    activity.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    // Null data keeps the reviews already shown, and nothing happens if
                    // reviewAdapter has not been set yet.
                    data?.let { list ->
                        activity.reviewAdapter?.apply { this.list = list; this.notifyDataSetChanged() } }
                }
            }
        }
    }
}
