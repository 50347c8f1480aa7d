/*
 * Updates the order-history screen of a MyOrdersPage from a Resource of orders. The pb progress
 * bar shows while loading and hides on error or success, and an error also shows a toast with the
 * exception holder. On success, a non-empty list brings up the RecyclerView and hides the
 * empty-state text. A null or empty list shows that text, set to "No order history", and hides the
 * RecyclerView. Any non-null list is then handed to the page's adapter, which redraws completely.
 */
package app.booking.adapter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.orders.MyOrdersPage
import shop.order.model.CreateOrderResponse

class MyOrdersObserver<T>(
    private val page: MyOrdersPage
) : Observer<T> {

    override fun onChanged(models: T) {
        (models as Resource<List<CreateOrderResponse?>?>?)?.apply {
            when(status) {
                Resource.Status.LOADING -> {
                    page.findViewById<ProgressBar>(R.id.pb).visibility = View.VISIBLE
                }
                Resource.Status.ERROR -> {
                    page.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    AppUtils.showShortToast(page, "${this?.exceptionHolder}")
                }
                Resource.Status.SUCCESS -> {
                    page.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    val orders = data
                    if (orders != null && orders.isNotEmpty()) {
                        // The swap only happens while the RecyclerView is GONE, so later pages
                        // that arrive while it is already visible leave both views as they are.
                        if(page.findViewById<RecyclerView>(R.id.rv_shows).visibility == View.GONE) {
                            page.findViewById<TextView>(R.id.no_booked_shows).visibility = View.GONE
                            page.findViewById<RecyclerView>(R.id.rv_shows).visibility = View.VISIBLE
                        }
                    } else {
                        page.findViewById<TextView>(R.id.no_booked_shows).visibility = View.VISIBLE
                        page.findViewById<TextView>(R.id.no_booked_shows).text = "No order history"
                        page.findViewById<RecyclerView>(R.id.rv_shows).visibility = View.GONE
                    }
                    // A non-null but empty list still replaces the adapter's list, while a null
                    // list leaves the adapter's previous contents untouched.
                    orders?.let { list -> page.adapter?.apply { this.list = list; notifyDataSetChanged() } }
                }
            }
        }
    }
}
