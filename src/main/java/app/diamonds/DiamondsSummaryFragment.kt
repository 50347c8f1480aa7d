/*
 * Lists diamond transactions grouped by date, with endless scrolling. onViewCreated subscribes a
 * SummaryObserver, which pushes each successful result into adapter. onResume builds a new
 * LinearLayoutManager and DateGroupAdapter, attaches a ScrollListener and then requests the first
 * page. ScrollListener reads loadingMore and calls getViewModel to request later pages.
 */
package app.diamonds

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ThemedFragment
import app.history.adapter.DateGroupAdapter
import app.history.adapter.WalletViewModel
import com.dorvovik.bolo.R
import androidx.lifecycle.ViewModelProviders

class DiamondsSummaryFragment : ThemedFragment() {

    companion object {
        private val TAG: String = DiamondsSummaryFragment::class.java.simpleName
    }

    // variables for implementing the endless scrolling
    var loadingMore = false

    // adapter for txns unique to this fragment
    var adapter: DateGroupAdapter? = null

    /**
     * ViewModelProviders.of(this) scopes this WalletViewModel to this fragment, so it is a
     * separate instance from DiamondsFragment's. The JvmName keeps the getter from clashing with
     * getViewModel().
     */
    @get:JvmName("lazyViewModel") private val viewModel: WalletViewModel by lazy {
        ViewModelProviders.of(this).get(
            WalletViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        timber.log.Timber.tag(TAG).i("onCreateView")
        return inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.DarkTheme2020)
        ).inflate(R.layout.layout_txns, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // SummaryObserver skips the list update while adapter is still null, and adapter is only
        // assigned in onResume.
        viewModel.diamondsTransactionsLiveData.observe(this, SummaryObserver<Any>(this))
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
        // Inside with, "this" is the new LinearLayoutManager, while the bare adapter assignment
        // sets the fragment's field that SummaryObserver reads.
        with(LinearLayoutManager(activity)) {
            orientation = LinearLayoutManager.VERTICAL
            adapter = DateGroupAdapter(activity, 2)
            requireView().findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_txns).adapter = adapter
            requireView().findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_txns).layoutManager = this
            requireView().findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_txns)
                .addOnScrollListener(
                    ScrollListener(
                        this@DiamondsSummaryFragment,
                        this
                    )
                )
        }

        //request the first PAGE of txns
        viewModel.getDiamondsTransactions(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets ScrollListener check diamondsEnded and request later pages through the same view model.
     */
    fun getViewModel(): WalletViewModel {
        return viewModel
    }

}
