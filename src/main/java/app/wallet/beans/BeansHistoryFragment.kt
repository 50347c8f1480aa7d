/*
 * Lists bean transactions grouped by date in a paged RecyclerView. onResume builds a fresh
 * DateGroupAdapter and a vertical LinearLayoutManager, attaches PaginationScrollListener and
 * requests the first page. TransactionsObserver, registered on beansLiveData in onViewCreated,
 * fills the adapter or shows the empty message. The loading flag and adapter are public because
 * the listener and the observer read and write them.
 */
package app.wallet.beans

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ThemedFragment
import app.history.adapter.DateGroupAdapter
import app.history.adapter.WalletViewModel
import com.dorvovik.bolo.R
import androidx.lifecycle.ViewModelProviders

class BeansHistoryFragment : ThemedFragment() {

    companion object {
        @JvmField
        val TAG = BeansHistoryFragment::class.java.simpleName
    }

    /**
     * PaginationScrollListener sets this when a drag starts and clears it after requesting a page,
     * so one drag triggers at most one request.
     */
    var loading = false
    /**
     * Replaced on every onResume; TransactionsObserver writes to it only when it is non-null.
     */
    var adapter: DateGroupAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        timber.log.Timber.tag(TAG).i("onCreateView")
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
                .inflate(R.layout.layout_txns, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
        val manager = LinearLayoutManager(activity)
        // 1 is the value of LinearLayoutManager.VERTICAL.
        manager.orientation = 1
        adapter = DateGroupAdapter(activity, 3)
        requireView().run {
            findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_txns).adapter = adapter
            findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_txns).layoutManager = manager
            findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_txns).addOnScrollListener(PaginationScrollListener(this@BeansHistoryFragment, manager))
        }
        // Called with true here and with false from PaginationScrollListener when later pages are
        // needed.
        viewModel.getBeansTransactions(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        requireView().findViewById<ImageView>(com.dorvovik.dorvovik.R.id.iv_back).visibility = View.VISIBLE
        requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_message3).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(com.dorvovik.dorvovik.R.id.iv_account).setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_rupee, context?.theme),
        )
        // The back arrow hands off to the activity's back handling.
        requireView().findViewById<ImageView>(com.dorvovik.dorvovik.R.id.iv_back).setOnClickListener { activity?.onBackPressed() }
        viewModel.beansLiveData.observe(viewLifecycleOwner, TransactionsObserver(this))
    }

    /**
     * Scoped to this fragment, so it is a separate instance from the one BeansFragment uses.
     */
    val viewModel: WalletViewModel by lazy { ViewModelProviders.of(this).get(WalletViewModel::class.java) }

}
