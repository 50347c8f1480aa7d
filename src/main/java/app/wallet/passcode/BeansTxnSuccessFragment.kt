/*
 * Shows the outcome of a beans redemption. A success animation appears when the response message
 * is exactly "Payment Success"; otherwise a pending animation appears with the response's status
 * and message texts. The caller must put the response into txn before the view is created, as
 * StateObserver does. The button leads to WalletPage and finishes the current activity in both
 * cases.
 */
package app.wallet.passcode

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.ThemedFragment
import app.beans.response.BeansTxnResponse
import com.airbnb.lottie.LottieAnimationView
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage
import com.dorvovik.bolo.R as BoloR
import androidx.lifecycle.ViewModelProviders

class BeansTxnSuccessFragment : ThemedFragment() {
    companion object {
        val TAG = BeansTxnSuccessFragment::class.java.simpleName
    }

    /**
     * Not kept in arguments, so a recreated fragment sees null here and shows the pending branch
     * with empty texts.
     */
    var txn: BeansTxnResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflater = inflater.cloneInContext(ContextThemeWrapper(activity, BoloR.style.DarkTheme2020))
        timber.log.Timber.tag(TAG).d("onCreateView: ")
        return inflater.inflate(BoloR.layout.layout_transaction_success, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        timber.log.Timber.tag(TAG).d("onDetach: ")
        super.onDetach()
    }

    private val viewModel by
    lazy {
        ViewModelProviders.of(requireActivity()).get(VerifyPasscodeViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).d("onViewCreated: ")
        val data = txn
        val successAnim = requireView().findViewById<LottieAnimationView>(R.id.av_success)
        val pendingAnim = requireView().findViewById<LottieAnimationView>(R.id.av_pending)
        // This is an exact string comparison. Any other message, and a null txn, falls into the
        // pending branch.
        if (data?.message == "Payment Success") {
            successAnim.visibility = View.VISIBLE
            pendingAnim.visibility = View.GONE
        } else {
            successAnim.visibility = View.GONE
            pendingAnim.visibility = View.VISIBLE
            // Only in the pending case are the heading, credit text and button label replaced. The
            // success case keeps the layout's own texts.
            requireView().findViewById<TextView>(R.id.tv_congo).text =
                data?.statusMessage
            requireView().findViewById<TextView>(R.id.tv_credit).text = data?.message
            requireView().findViewById<Button>(R.id.btn_awsm).text = "Okay"
        }
        // Finishing the hosting activity after starting WalletPage means the back button does not
        // return to this result screen.
        requireView().findViewById<Button>(R.id.btn_awsm).setOnClickListener {
            val intent = Intent(activity, WalletPage::class.java)
            startActivity(intent)
            activity?.finish()
        }
    }
}
