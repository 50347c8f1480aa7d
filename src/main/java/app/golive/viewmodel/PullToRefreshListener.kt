/*
 * Handles the swipe gesture by running the fragment's refresh and clearing the swipe spinner at
 * once, which leaves the fragment's progress bar to show loading; failures are only logged.
 */
package app.golive.viewmodel

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvovik.dorvovik.R

class PullToRefreshListener(private val fragment: LiveFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        try {
            fragment.refreshLiveEvents()
            fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        } catch (e: Exception) {
            timber.log.Timber.tag("LiveFragmentTest").e("handlePullToRefresh onRefresh $e")
        }
    }
}
