/*
 * Renders the redemptions list in the activity from the view model's Resource. LOADING shows the
 * progress bar, and ERROR hides it and toasts the exception holder's text while keeping any rows
 * already shown. SUCCESS hides it, chooses between the list and the empty message, then hands the
 * list to the adapter.
 */
package app.brand.details

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.brand.GetUserRedemption
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.AllRedemptionsActivity

class RedemptionsObserver(private val activity : AllRedemptionsActivity): Observer<Resource<List<GetUserRedemption>>> {
    override fun onChanged(t: Resource<List<GetUserRedemption>>?) {
        when(t?.status?:return){
            Resource.Status.SUCCESS -> {
                val response = t.data
                activity.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE

                // An empty or null list shows the no_redemptions message and hides the
                // RecyclerView; a non-empty list reveals the RecyclerView only if it was hidden.
                if (!response.isNullOrEmpty()) {
                    if (activity.findViewById<RecyclerView>(R.id.rv_shows).visibility==View.GONE) {
                        activity.findViewById<TextView>(R.id.no_booked_shows).visibility = View.GONE
                        activity.findViewById<RecyclerView>(R.id.rv_shows).visibility =
                            View.VISIBLE
                    }
                } else {
                    activity.findViewById<TextView>(R.id.no_booked_shows).apply {
                        visibility = View.VISIBLE
                        text = activity.getString(com.dorvovik.dorvovik.R.string.no_redemptions)
                    }
                    activity.findViewById<RecyclerView>(R.id.rv_shows).visibility = View.GONE
                }
                // The data is the whole accumulated list from the view model, so the adapter is
                // refreshed in full rather than appended to; a null adapter skips this step.
                response?.let { activity.adapter?.apply {
                    items = it
                    notifyDataSetChanged()
                }
                }
            }
            Resource.Status.ERROR -> {
                val exception = t.exceptionHolder
                activity.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                AppUtils.showShortToast(activity, exception.toString())
            }
            Resource.Status.LOADING -> {
                activity.findViewById<ProgressBar>(R.id.pb).visibility = View.VISIBLE
            }
        }

    }
}
