/*
 * Shows the current live events in a two-column grid and keeps the grid fresh in three ways: a
 * refresh on each resume, pull-to-refresh, and a Timer task that fires every minute while the
 * fragment is resumed. Results come back through viewModel.liveEventsData to
 * CurrentLiveEventsObserver, which fills the adapter, while LiveScrollListener calls
 * loadLiveEvents(false) as the end of the list nears. The public fields adapter, userScrolling,
 * isFirstLoad and listRefreshed are state that those helper classes read and write. For logged-in
 * users, onStart also loads wallet values and shows them above the list; otherwise the wallet row
 * is hidden and the list is pushed down. Tapping an event opens a live page, or the login flow
 * when signed out.
 */
package app.golive.viewmodel

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.ThemedFragment
import app.beans.recharge.model.BeansDiamondsResponse
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import app.cache.Cache
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class LiveFragment : ThemedFragment(), LiveAdapter.OnItemClickListener {
    @JvmField var adapter: LiveAdapter? = null
    var userScrolling = false
    /**
     * Stays true until CurrentLiveEventsObserver either gets an error or gets a successful list of
     * at most two events; both cases also send the activity to its trending tab.
     */
    var isFirstLoad = true
    /**
     * Set by refreshLiveEvents so that the next LivePeriodicTask tick only clears it instead of
     * loading again. A refresh on resume therefore pushes the first timed reload to about two
     * minutes later.
     */
    var listRefreshed = false
    var hourlyTask: TimerTask? = null
    var timer = Timer()
    val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LiveViewModel::class.java)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Shows the wallet row, drops the list's top margin, and seeds a new LiveData with LOADING
     * before launching GetBolocoinsCoroutine with it in the view model's scope.
     * WalletValuesObserver then updates the wallet texts. Each call makes a new LiveData and
     * observer, both tied to the view lifecycle so they go away with the view.
     */
    fun handleRecharge() {
        timber.log.Timber.tag("LiveFragmentTest").i("handleRecharge")
        requireView().findViewById<Group>(R.id.group_wallet).visibility = View.VISIBLE
        setRecyclerMargin(false)
        val walletValues = MutableLiveData<Resource<BeansDiamondsResponse>>()
        walletValues.value = Resource(Resource.Status.LOADING)
        viewModel.viewModelScope.launch {
            GetBolocoinsCoroutine(viewModel, walletValues)
        }
        walletValues.observe(viewLifecycleOwner, WalletValuesObserver(this))
    }

    fun refreshLiveEvents() {
        timber.log.Timber.tag("LiveFragmentTest").i("getAllCurrentLiveEvents refreshList %s", listRefreshed)
        listRefreshed = true
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        viewModel.loadLiveEvents(true)
    }

    /**
     * Margins are in pixels, so the 150 top offset is not scaled by screen density; a failed
     * lookup or layout-params cast is only logged.
     */
    fun setRecyclerMargin(addMargin: Boolean) {
        try {
            val rv = requireView().findViewById<RecyclerView>(R.id.rv_lives)
            val layoutParams = rv.layoutParams as ViewGroup.MarginLayoutParams
            if (addMargin)
                layoutParams.setMargins(0, 150, 0, 0)
            else
                layoutParams.setMargins(0, 0, 0, 0)
            rv.layoutParams = layoutParams
        } catch (e: Exception) {
            timber.log.Timber.tag("LiveFragmentTest").e("setParamsRv $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timber.log.Timber.tag("LiveFragmentTest").i("onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        timber.log.Timber.tag("LiveFragmentTest").i("onCreateView")
        // Inflating through a clone of the inflater wrapped in DarkTheme2020 styles the layout
        // with that theme, whatever theme the host activity uses.
        val context = ContextThemeWrapper(activity, com.dorvovik.bolo.R.style.DarkTheme2020)
        val localInflater = inflater.cloneInContext(context)
        return localInflater.inflate(com.dorvovik.bolo.R.layout.fragment_lives, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        timber.log.Timber.tag("LiveFragmentTest").i("onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timber.log.Timber.tag("LiveFragmentTest").i("onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        timber.log.Timber.tag("LiveFragmentTest").i("onPause")
        timber.log.Timber.tag("LiveFragmentTest").i("cancelTimerTask")
        try {
            // Both cancels run on every pause, so no minute task fires while the fragment is not
            // resumed.
            timer.cancel()
        } catch (e: Exception) {
            timber.log.Timber.tag("LiveFragmentTest").i("cancelTimerTask timer $e")
        }
        try {
            hourlyTask?.cancel()
        } catch (e: Exception) {
            timber.log.Timber.tag("LiveFragmentTest").i("cancelTimerTask hourlyTask $e")
        }
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag("LiveFragmentTest").i("onResume")
        timber.log.Timber.tag("LiveFragmentTest").i("schedulePeriodicCall")
        // A cancelled java.util.Timer cannot take new tasks, so each resume builds a new Timer and
        // task. The first run is 60 s out and then repeats every 60 s on the Timer's own
        // background thread, while refreshLiveEvents loads immediately.
        timer = Timer()
        hourlyTask = LivePeriodicTask(this)
        timer.schedule(hourlyTask as LivePeriodicTask, 60000, 60000)
        refreshLiveEvents()
    }

    override fun onStart() {
        super.onStart()
        timber.log.Timber.tag("LiveFragmentTest").i("onStart")
        // Casting to the nullable type lets a missing activity fall through to the signed-out
        // branch, which hides the wallet and adds the top margin.
        if ((activity as TrendingFollowingPage?)?.isLoggedIn == true) {
            handleRecharge()
        } else {
            requireView().findViewById<Group>(R.id.group_wallet).visibility = View.GONE
            setRecyclerMargin(true)
        }
    }

    override fun onStop() {
        super.onStop()
        timber.log.Timber.tag("LiveFragmentTest").i("onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag("LiveFragmentTest").i("onViewCreated")
        val layoutManager = GridLayoutManager(activity, 2)
        adapter = LiveAdapter(activity, this, 2)
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_lives)
        rv.adapter = adapter
        rv.layoutManager = layoutManager
        rv.addOnScrollListener(LiveScrollListener(this, layoutManager))
        // Registered on viewLifecycleOwner, so each recreated view gets one observer and the old
        // ones are removed when the view is destroyed.
        viewModel.liveEventsData.observe(viewLifecycleOwner, CurrentLiveEventsObserver(this))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(PullToRefreshListener(this))
        requireView().findViewById<Button>(R.id.btn_recharge).setOnClickListener {
            val source = "Top Bar"
            (activity as TrendingFollowingPage).openPurchase(source)
        }
    }

    override fun onItemClick(event: GetLiveEventResponse?) {
        // While the activity's add menu is open, a tap only closes the menu and opens nothing.
        if ((activity as TrendingFollowingPage?)?.addMenuOpen == true) {
            (activity as TrendingFollowingPage?)?.toggleAddMenu(false)
        } else {
            val userId = event?.creator?.id
            if (Cache.getBlocked(activity, userId)) {
                Toast.makeText(activity, "You are blocked by this creator", Toast.LENGTH_SHORT).show()
            } else {
                timber.log.Timber.tag("LiveFragmentTest").i("gotoLiveActivity %s %s", Cache.getUserId(activity), Cache.getProfileName(activity))
                if ((activity as TrendingFollowingPage?)?.isLoggedIn == true) {
                    // The creator id is compared as a string with the cached user id, so users
                    // cannot join their own live event.
                    if (userId.toString() == Cache.getUserId(activity)) {
                        Toast.makeText(
                            activity,
                            getString(com.dorvovik.bolo.R.string.creator_user_same),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // LivePage receives client role 2 and the tapped event as extras; the
                        // application context serves as the package context for the class.
                        val intent = Intent()
                        intent.putExtra("key_client_role", 2)
                        intent.putExtra("live_event", event)
                        intent.setClass(context?.applicationContext!!, LivePage::class.java)
                        startActivity(intent)
                    }
                } else {
                    (activity as TrendingFollowingPage?)?.pendingTab = "0"
                    (activity as TrendingFollowingPage?)?.openLogin()
                }
            }
        }
    }
}
