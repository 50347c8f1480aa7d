/*
 * Shows the beans summary screen that BeansFragment embeds. It has a scrollable description and
 * three entry points: the redemption link opens the beans history, the convert card starts
 * MakePurchaseActivity, and the redeem card starts RedeemPage. Listeners are bound in
 * onViewCreated, once the inflated layout exists.
 */
package app.wallet.beans

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.WebEngageEvents
import app.base.ThemedFragment
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity
import com.dorvovik.dorvovik.bolo_new.ui.wallet.redeem.RedeemPage

class BeansDescriptionFragment : ThemedFragment() {

    companion object {
        @JvmField
        val TAG = BeansDescriptionFragment::class.java.simpleName
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        timber.log.Timber.tag(TAG).i("onCreateView")
        // Cloning the inflater with a ContextThemeWrapper applies DarkTheme2020 to this layout
        // only, leaving the host activity's theme as it is.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
                .inflate(R.layout.wallet_beans_summary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // ScrollingMovementMethod lets the cv_set_pass text scroll inside its own bounds when it
        // overflows.
        requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.cv_set_pass)!!.movementMethod = ScrollingMovementMethod()
        requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_redemption)!!.setOnClickListener {
            openBeansHistory()
        }
        requireView().findViewById<View>(com.dorvovik.dorvovik.R.id.cv_convert_bean)!!.setOnClickListener {
            // The recharge entry point is logged as "Wallet Beans" before the purchase screen
            // opens, so the event is sent even if the activity fails to start.
            WebEngageEvents().logRechargeEntryPoint("Wallet Beans")
            startActivity(Intent(activity, MakePurchaseActivity::class.java)
                .putExtra("start_page", 101),
            )
        }
        requireView().findViewById<View>(com.dorvovik.dorvovik.R.id.cv_redeem_bean)!!.setOnClickListener {
            startActivity(Intent(activity, RedeemPage::class.java))
        }
    }

    private fun openBeansHistory() {
        // This entry is logged under BeansFragment's tag, not this fragment's.
        timber.log.Timber.tag(BeansFragment.TAG).i("openBeansHistory")
        // The history fragment is tagged with its simple class name.
        openFragment(BeansHistoryFragment::class.java.simpleName, BeansHistoryFragment(), true, 3)
    }

}
