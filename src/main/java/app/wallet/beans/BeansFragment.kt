/*
 * Hosts the beans wallet, showing the current bean count and its rupee value and embedding
 * BeansDescriptionFragment. onViewCreated observes beanBalance for the count and attaches
 * BeanValueObserver to diamondsAndDiamondsLiveData. onResume then calls getDiamondsAndDiamonds, so
 * the values are requested again each time the screen returns to the foreground.
 */
package app.wallet.beans

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.ThemedFragment
import app.history.adapter.WalletViewModel
import com.dorvovik.bolo.R
import androidx.lifecycle.ViewModelProviders

class BeansFragment : ThemedFragment() {

    companion object {
        @JvmField
        val TAG = BeansFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        timber.log.Timber.tag(TAG).i("onCreateView")
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
                .inflate(R.layout.wallet_beans, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
        viewModel.getDiamondsAndDiamonds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and avoids
        // stacking observers when the view is recreated.
        viewModel.beanBalance.observe(viewLifecycleOwner) { s: String ->
            timber.log.Timber.tag(TAG).i("beans balance response %s", s)
            requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_current_bean_count)!!.text = s
        }
        openFragment(BeansDescriptionFragment::class.java.simpleName, BeansDescriptionFragment(), true, 1)
        viewModel.diamondsAndDiamondsLiveData.observe(viewLifecycleOwner, BeanValueObserver(this))
    }

    /**
     * Lazy creation defers the lookup until first use, after the fragment is attached.
     * ViewModelProviders.of(this) scopes the instance to this fragment, so BeansHistoryFragment
     * gets its own separate WalletViewModel.
     */
    val viewModel: WalletViewModel by lazy { ViewModelProviders.of(this).get(WalletViewModel::class.java) }

}
