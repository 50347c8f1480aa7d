/*
 * Shows a themed credit layout while it posts a beans redemption transaction through the view
 * model it shares with the host activity. The result goes to a StateObserver, which updates
 * isLoading and navigates away.
 */
package app.wallet.passcode

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ThemedFragment
import com.dorvovik.bolo.R
import androidx.lifecycle.ViewModelProviders

class BeansTxnFragment: ThemedFragment() {
    companion object {
        val TAG = BeansTxnFragment::class.java.simpleName
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cloning the inflater with a theme wrapper makes the layout inflate with DarkTheme2020,
        // whatever the activity's own theme is.
        val inflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
        timber.log.Timber.tag(TAG).d("onCreateView: ")
        return inflater.inflate(R.layout.layout_money_credit, container, false)
    }

    override fun onDetach() {
        timber.log.Timber.tag(TAG).d("onDetach: ")
        super.onDetach()
    }

    /**
     * Scoped to requireActivity(), so this fragment gets the same VerifyPasscodeViewModel instance
     * as the host activity; the first access must come after the fragment is attached.
     */
    private val viewModel by
    lazy {
        ViewModelProviders.of(requireActivity()).get(VerifyPasscodeViewModel::class.java)
    }

    var isLoading = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")
        // postBeansRedemptionTxn is called again each time the view is created. Observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.postBeansRedemptionTxn().observe(viewLifecycleOwner, StateObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
