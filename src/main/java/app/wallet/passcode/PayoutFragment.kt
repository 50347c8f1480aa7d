/*
 * Lets the user pick a payout destination: a saved UPI id from the WalletAdapter list, the Paytm
 * wallet row through a radio button, or a new UPI id typed into a dialog. The list selection and
 * the radio are kept exclusive: checking the radio clears the adapter's selection, and
 * onSelectionReset clears the radio. Every choice ends in onResult, which stores the mode and id
 * on the host VerifyPasscodePage's view model and shows a confirmation dialog from the page. The
 * host activity must be a VerifyPasscodePage, or the casts throw.
 */
package app.wallet.passcode

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ThemedFragment
import app.ui.dialog.DialogUtils
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.verify_passcode.VerifyPasscodePage
import com.dorvovik.bolo.R as BoloR
import androidx.lifecycle.ViewModelProviders

class PayoutFragment : ThemedFragment(), WalletAdapter.WalletActionListener, DialogUtils.ResultListener {
    companion object {
        val TAG = PayoutFragment::class.java.simpleName
    }
    /**
     * Scoped to this fragment, so it is a separate instance from page.viewModel, which onResult
     * and onRemove write to; only upiList is read from it.
     */
    val viewModel by
    lazy{
        ViewModelProviders.of(this).get(VerifyPasscodeViewModel::class.java)
    }

    var upiAdapter: WalletAdapter? = null
    /**
     * Read by updateLoadingState, so set it before calling that method.
     */
    var isLoading = false
    /**
     * Kept on the fragment instance, so it survives view recreation and is reapplied by
     * updateRadioButton.
     */
    var isRadioChecked = false
    /**
     * Starts empty, and while empty the Paytm row cannot be chosen on Continue.
     */
    var paytmWallets: List<String> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, BoloR.style.DarkTheme2020))
        timber.log.Timber.tag(TAG).i("onCreateView")
        return themedInflater.inflate(BoloR.layout.layout_wallet_upi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // A one-column grid with orientation 1 (vertical) behaves as a vertical list.
        val manager = GridLayoutManager(requireContext(), 1).apply {
            orientation = 1
        }
        upiAdapter = WalletAdapter(requireContext(),  this)
        requireView().findViewById<RecyclerView>(R.id.rv_upi).apply {
            adapter = upiAdapter
            layoutManager = manager
        }
        // List updates go to a WalletStateObserver bound to this fragment, and only while the view
        // exists.
        viewModel.upiList
            .observe(viewLifecycleOwner, WalletStateObserver(this))
        // Syncs the radio and tick with the stored flag before the listener is attached, so this
        // initial sync does not clear the adapter.
        updateRadioButton()
        // Only the checked transition is handled here. Unchecking and hiding the tick happen
        // through onSelectionReset and updateRadioButton.
        requireView().findViewById<RadioButton>(R.id.iv_radio).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isRadioChecked = true
                requireView().findViewById<ImageView>(R.id.iv_tick).visibility = View.VISIBLE
                upiAdapter?.let {
                    val prevPosition = it.selectedPosition
                    // A position of -1 means nothing is selected. Only the previously selected row
                    // is redrawn; for example, if it was at 2, item 2 is refreshed.
                    if (prevPosition > -1) {
                        it.selectedKey = null
                        it.selectedPosition = -1
                        it.notifyItemChanged(prevPosition)
                    }
                }
            }
        }
        // Tapping the card checks the radio, which runs the listener above. A tap when it is
        // already checked does nothing.
        requireView().findViewById<View>(R.id.cv_wallet).setOnClickListener {
            if (!isRadioChecked) {
                requireView().findViewById<RadioButton>(R.id.iv_radio).isChecked = true
            }
        }
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // A selected UPI in the adapter takes priority over the radio.
            val selectedUpi = upiAdapter?.selectedKey
            if (selectedUpi != null) {
                onResult("upi", selectedUpi)
            } else if (isRadioChecked && paytmWallets.isNotEmpty()) {
                // The Paytm row uses the first entry of paytmWallets as the id.
                onResult("paytm_wallet", paytmWallets[0])
            } else {
                Toast.makeText(activity, "Please select the payment mode.", Toast.LENGTH_SHORT).show()
            }
        }
        requireView().findViewById<TextView>(R.id.add_new_upi).setOnClickListener {
            // Dialog for entering a new UPI id
            val activity = requireActivity()
            val tag = DialogUtils.TAG
            val view = activity.findViewById<ViewGroup>(android.R.id.content)
            val dialogView = LayoutInflater.from(activity).inflate(BoloR.layout.dialog_enter_upi, view, false)
            val builder = AlertDialog.Builder(activity)
            builder.setView(dialogView)
            val alert = builder.create()
            // Adds 30-pixel spacing on the left and right of the custom view. The transparent
            // ColorDrawable(0) background lets the layout draw its own frame.
            alert.setView(dialogView, 30, 0, 30, 0)
            alert.window!!.setBackgroundDrawable(ColorDrawable(0))
            alert.setCancelable(true)
            try {
                // Showing is skipped when the activity is finishing or destroyed, and any
                // exception from show is only logged. The buttons are wired either way.
                if (!(activity.isFinishing || activity.isDestroyed)) {
                    alert.show()
                }
            } catch (ex: Exception) {
                timber.log.Timber.tag(tag).e("alertshow %s", ex.toString())
            }
            val input = dialogView.findViewById<EditText>(BoloR.id.et_upi)
            val btnPositive = dialogView.findViewById<Button>(BoloR.id.btn_positive)
            val btnNegative = dialogView.findViewById<Button>(BoloR.id.btn_negative)
            btnPositive.setOnClickListener {
                val upi = input.text?.toString()
                // Blank or whitespace-only input leaves the dialog open and does nothing.
                if (upi != null && upi.isNotBlank()) {
                    onResult("upi", upi)
                    AppUtils.hideKeyboard(activity)
                    alert.dismiss()
                }
            }
            btnNegative.setOnClickListener {
                AppUtils.hideKeyboard(activity)
                alert.dismiss()
            }
        }
    }

    override fun onRemove(upi: String) {
        // Throws a ClassCastException if the host is not a VerifyPasscodePage.
        val page = activity as VerifyPasscodePage
        // The UPI to remove is stored in the page view model's authToken before the dialog opens,
        // so the dialog's result handling can read it from there.
        page.viewModel.authToken = upi
        DialogUtils.showGeneralDialog(
            1066,
            page, page, "Alert", "Are you sure you want to remove upi $upi?",
            "Cancel", "Confirm",
            true, null, true, null
        )
    }

    override fun onResult(mode: String, upi: String) {
        val page = activity as VerifyPasscodePage
        // Logs the page view model's repositoryState and its beans, amount and id; each prints
        // "null" when the state is null.
        timber.log.Timber.tag(VerifyPasscodePage.TAG).i(
            StringBuilder("postBeansRedemptionTxn4 ")
                .append(page.viewModel.repositoryState)
                .append(' ')
                .append(page.viewModel.repositoryState?.beans.toString())
                .append(' ')
                .append(page.viewModel.repositoryState?.amount.toString())
                .append(' ')
                .append(page.viewModel.repositoryState?.id.toString())
                .toString()
        )
        AppUtils.hideKeyboard(page)
        // The mode goes into mobileNumber and the id into passcode. For example, picking the Paytm
        // row stores "paytm_wallet" and paytmWallets[0].
        page.viewModel.mobileNumber = mode
        page.viewModel.passcode = upi
        val title: String
        val desc: String
        // Any mode other than "paytm_wallet", such as "upi", gets the UPI wording, with the id
        // quoted in the question.
        if (mode == "paytm_wallet") {
            title = "Confirm Paytm Wallet?"
            desc = "You will be receiving money in this Paytm Wallet, withdraw to confirm."
        } else {
            title = "Confirm UPI?"
            desc = "You will be receiving money in this bank account, are you sure $upi is the correct UPI?"
        }
        DialogUtils.showGeneralDialog(
            1055,
            page, page, title, desc,
            "Cancel",
            "Withdraw",
            true, null, true, null
        )
    }

    fun updateLoadingState() {
        // While loading, the page-level progress bar and disabling overlay are shown and Continue
        // is disabled; otherwise all three are reversed.
        if (isLoading) {
            (activity as VerifyPasscodePage).findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = false
        } else {
            (activity as VerifyPasscodePage).findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = true
        }
        (activity as VerifyPasscodePage).findViewById<View>(R.id.viewDisableLayout).visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    // Clears the wallet radio selection
    override fun onSelectionReset() {
        // Clears the flag and then syncs the radio and tick to it.
        isRadioChecked = false
        updateRadioButton()
    }

    fun updateRadioButton() {
        // Setting isChecked to true here also fires the checked-change listener, which clears the
        // adapter's selection.
        requireView().findViewById<RadioButton>(R.id.iv_radio).isChecked = isRadioChecked
        if (isRadioChecked) {
            requireView().findViewById<ImageView>(R.id.iv_tick).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_tick).visibility = View.GONE
        }
    }
}
