/*
 * Turns each live-events Resource from the view model into UI changes on LiveFragment. On success
 * with data, it hides the progress bar and then does one of three things: switches the host
 * activity to its trending tab, shows the empty-state text, or hides it. It then hands the list to
 * the fragment's adapter and redraws it. On error, it hides the progress bar, clears isFirstLoad
 * and tries the trending tab. A loading status, a null Resource, or a success without data changes
 * nothing.
 */
package app.golive.viewmodel

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage

class CurrentLiveEventsObserver(private val fragment: LiveFragment) : Observer<Resource<List<GetLiveEventResponse>>> {
    override fun onChanged(it: Resource<List<GetLiveEventResponse>>?) {
        val status = it?.status
        timber.log.Timber.tag("LiveFragmentTest").i("fetchCurrentLiveEvents %s %s", it, status)
        if (it != null && status != null) {
            when (status) {
                Resource.Status.SUCCESS -> {
                    val liveEvents = it.data
                    if (liveEvents != null) {
                        fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        // Example: on first load a list of two events clears isFirstLoad and
                        // switches tab, and an empty first list takes this branch too, so tv_empty
                        // is only shown on later results; a first list of five leaves isFirstLoad
                        // true.
                        if (fragment.isFirstLoad && liveEvents.size <= 2) {
                            fragment.isFirstLoad = false
                            (fragment.activity as TrendingFollowingPage).goToTrendingTab()
                        } else if (liveEvents.isEmpty()) {
                            fragment.requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                        } else {
                            fragment.requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                        }
                        // The adapter gets the list in every branch, including after the tab
                        // switch.
                        fragment.adapter?.items = liveEvents
                        fragment.adapter!!.notifyDataSetChanged()
                    }
                }
                Resource.Status.ERROR -> {
                    val error = it.exceptionHolder?.exception.toString()
                    timber.log.Timber.tag("LiveFragmentTest").i("setError %s", error)
                    fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    if (fragment.isFirstLoad) {
                        fragment.isFirstLoad = false
                    }
                    // The cast fails when the host is not TrendingFollowingPage or the fragment is
                    // detached; that is caught and logged rather than thrown.
                    try {
                        (fragment.activity as TrendingFollowingPage).goToTrendingTab()
                    } catch (e: Exception) {
                        timber.log.Timber.tag("LiveFragmentTest").e("fetchCurrentLiveEvents setError $e")
                    }
                }
                else -> {}
            }
        }
    }
}
