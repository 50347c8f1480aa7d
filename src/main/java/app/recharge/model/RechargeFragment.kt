/*
 * Hosts the diamond top-up screen. It lists a fixed set of sku ids in a single column, and on
 * Recharge it posts a transaction to the view model, which PurchaseStateObserver watches, then
 * launches the billing flow with itself as the purchase listener. Billing outcomes arrive in
 * onPurchaseUpdate, the server's credit result arrives in notifyListener, and dialog button clicks
 * arrive keyed by dialog id: 6001 for success, 6002 for pending and 6003 for a connection error.
 * The processing flag is the shared state: each path sets it and then calls updateButtonState,
 * which updates the screen and passes the flag to the host activity.
 */
package app.recharge.model

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.WebEngageEvents
import app.base.ThemedFragment
import app.beans.recharge.model.InAppCallbackResponse
import app.recharge.purchase.RechargeViewModel
import app.ui.dialog.DialogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.Utils.AcraApplication
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity
import timber.log.Timber

class RechargeFragment : ThemedFragment(), DialogUtils.ConfirmListener, BillingDataSource.PurchaseListener {
    var skuAdapter: TopUpAdapter? = null
    var viewModel: RechargeViewModel? = null
    /**
     * Appended to in onViewCreated and handed to TopUpAdapter as the list of products it shows.
     */
    var skuIds: MutableList<String> = ArrayList()
    /**
     * Set true when billing reports PURCHASED and cleared by every dialog handler except the
     * negative button of dialogs 6001 and 6003.
     */
    var purchasePending: Boolean = false
    /**
     * While true, the Recharge button is disabled and the progress views are shown, but only once
     * updateButtonState is called after the change.
     */
    var processing: Boolean = false

    /**
     * Last known balance as text, shown in tv_bolocoins when the view is built. A value stored by
     * showCoins before onViewCreated therefore still reaches the screen.
     */
    var diamonds: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).d("onViewCreated")
        val tv_message = requireView().findViewById<TextView>(R.id.tv_message)
        tv_message.text = "Current Diamonds"
        val iv_coin = requireView().findViewById<ImageView>(R.id.iv_coin)
        iv_coin.setImageResource(R.drawable.diamond)
        val btn_continue = requireView().findViewById<Button>(R.id.btn_continue)
        btn_continue.text = "Recharge"
        val group_current_currency = requireView().findViewById<Group>(R.id.group_current_currency)
        group_current_currency.visibility = View.GONE

        skuIds.add("diamonds_id_20")
        skuIds.add("diamonds_id_40")
        skuIds.add("diamonds_id_200")
        skuIds.add("diamonds_id_400")
        skuIds.add("diamonds_id_2000")
        skuIds.add("diamonds_id_4000")
        skuIds.add("diamonds_id_9000")
        // The host application must be an AcraApplication, whose component supplies the repository
        // the view model factory is built from.
        val app = activity?.application as AcraApplication
        val rechargeRepository = app.appComponent().repository
        val factory = RechargeViewModel.RechargeViewModelFactory(rechargeRepository)

        // Scoped to this fragment through ViewModelProvider, so it survives configuration changes
        // of the fragment.
        viewModel = ViewModelProvider(this, factory).get(RechargeViewModel::class.java)
        // A one-column grid laid out vertically, so the products appear as a single vertical list.
        val layoutManager: LinearLayoutManager = GridLayoutManager(requireContext(), 1)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        skuAdapter = TopUpAdapter(requireActivity(), requireContext(), skuIds, viewModel)
        val rv_products = requireView().findViewById<RecyclerView>(R.id.rv_products)
        rv_products.adapter = skuAdapter
        rv_products.layoutManager = layoutManager
        val tv_bolocoinS = requireView().findViewById<TextView>(R.id.tv_bolocoins)
        tv_bolocoinS.text = diamonds

        btn_continue.setOnClickListener {
            val skuSelected = skuAdapter?.selectedSku
            // A recharge needs a selected sku; without one only a toast is shown and nothing is
            // posted or launched.
            if (skuSelected == null) {
                Toast.makeText(getActivity(), "Please select a recharge plan.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            //log recharge start
            val eventsLogger = WebEngageEvents()
            WebEngageEvents.TAG
            eventsLogger.logRechargeInitiated(skuAdapter?.selectedSku, "In App")
            val sku = skuAdapter?.selectedSku
            // The transaction is posted and observed before billing starts, so the observer can
            // store the server id under this sku in txnMap. The observer is bound to the
            // activity's lifecycle, not the fragment's view.
            if (sku != null) {
                (viewModel)?.postInAppTxn(requireActivity(), sku)?.observe(requireActivity(), PurchaseStateObserver(this))
                (viewModel)?.launchBillingFlow(requireActivity(), sku, this)
                processing = false
                updateButtonState()
            }
        }
    }

    /**
     * Shows tv_h2 and the progress bar and disables the button while processing, and hides them
     * and re-enables the button otherwise. The host must be a MakePurchaseActivity and the view
     * must exist, or the cast and requireView throw.
     */
    fun updateButtonState() {
        if (processing) {
            val tv_h2 = requireView().findViewById<TextView>(R.id.tv_h2)
            tv_h2.visibility = View.VISIBLE
            val progress_bar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            progress_bar.visibility = View.VISIBLE
            val btn_continue = requireView().findViewById<Button>(R.id.btn_continue)
            btn_continue.isEnabled = false
        } else {
            val tv_h2 = requireView().findViewById<TextView>(R.id.tv_h2)
            tv_h2.visibility = View.GONE
            val progress_bar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            progress_bar.visibility = View.GONE
            val btn_continue = requireView().findViewById<Button>(R.id.btn_continue)
            btn_continue.isEnabled = true
        }
        (activity as MakePurchaseActivity).setProcessingVisible(processing)
    }

    /**
     * Handles the server's credit result after a purchase. It first hides the animation that
     * onPurchaseUpdate showed for PURCHASED, but only while the activity is neither finishing nor
     * destroyed.
     */
    override fun notifyListener(response: InAppCallbackResponse?) {
        if ((activity != null) && !requireActivity().isFinishing) {
            if (activity != null && !(activity?.isDestroyed)!!) {
                (activity as MakePurchaseActivity).setAnimationVisible(false)
            }
        }
        if (response != null) {
            if ("success" == response.status) {
                val cirrusCoins = response.diamondsAdded
                // For example, diamondsAdded 20 gives "20 Diamonds added successfully.", while
                // null or 0 falls back to a message quoting diamondsBalance.
                val diamondsAdded = if ((cirrusCoins != null && cirrusCoins > 0)) (cirrusCoins.toString() + " Diamonds added successfully.") else "Payment successful. Available Diamonds: " + response.diamondsBalance
                diamonds = response.diamondsBalance.toString()
                if (activity != null && !requireActivity().isFinishing) {
                    if (activity != null && !(activity?.isDestroyed)!!) {
                            val tv_bolocoins = requireView().findViewById<TextView>(R.id.tv_bolocoins)
                            tv_bolocoins.text = response.diamondsBalance
                            val rootView = requireActivity()
                            // Dialog 6001: its positive button clears processing, and its negative
                            // button finishes the activity.
                            DialogUtils.showGeneralDialog(6001, rootView, this, "", diamondsAdded, null, "Ok", true, null, true, ResourcesCompat.getDrawable(resources, R.drawable.diamond, activity?.theme))
                            // The new balance is copied to the activity and, when both
                            // beansFragment and beans are set, pushed to that fragment so it shows
                            // the same balances.
                            var makePurchaseActivity = (activity as MakePurchaseActivity)
                            makePurchaseActivity.diamonds = diamonds
                            var purchaseFragment = makePurchaseActivity.beansFragment
                        if (purchaseFragment != null && makePurchaseActivity.beans != null) {
                            purchaseFragment.updateBalances(makePurchaseActivity.beans!!, makePurchaseActivity.diamonds!!)
                        }
                    }
                }
            } else {
                // Any status other than "success" shows the server's message as a toast and leaves
                // processing unchanged.
                val payError = response.message
                Toast.makeText(requireActivity(), payError, Toast.LENGTH_SHORT).show()
            }
        } else {
            // A null response is treated as a connection failure, and dialog 6003 says the
            // diamonds will be credited later.
            if ((activity != null) && !requireActivity().isFinishing) {
                if (activity != null && !(activity?.isDestroyed)!!) {
                    val rootView = requireActivity()
                    DialogUtils.showGeneralDialog(6003, rootView, this, "", "Connection error. We will update you when diamonds are allocated. Meanwhile keep using the app.", null, "Ok", true, null, true, null)
                }
            }
        }
    }

    /**
     * Updates the stored balance and, only if the view exists, the shown one.
     */
    fun showCoins(coins: String) {
        diamonds = coins
        val tv_bolocoins = view?.findViewById<TextView>(R.id.tv_bolocoins)
        if (tv_bolocoins != null) {
            tv_bolocoins.text = coins
        }
    }

    /**
     * All three dialog ids reset purchasePending and processing and re-enable the button.
     */
    override fun onPositiveClicked(dialogId: Int) {
        when (dialogId) {
            6001 -> {
                purchasePending = false
                processing = false
                updateButtonState()
            }
            6002 -> {
                purchasePending = false
                processing = false
                updateButtonState()
            }
            6003 -> {
                purchasePending = false
                processing = false
                updateButtonState()
            }
        }
    }

    /**
     * For the success and connection-error dialogs the negative button closes the activity; for
     * the pending dialog it acts like the positive one.
     */
    override fun onNegativeClicked(dialogId: Int) {
        when (dialogId) {
            6001 -> if (getActivity() != null) {
                getActivity()?.finish()
            }
            6002 -> {
                purchasePending = false
                processing = false
                updateButtonState()
            }
            6003 -> if (getActivity() != null) {
                getActivity()?.finish()
            }
        }
    }

    /**
     * Inflates through a clone of the inflater wrapped in the DarkTheme2020 style, so the layout
     * uses that theme whatever the activity's own theme is.
     */
    override  fun onCreateView(inflater : LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).d("onCreateView")
        val themeWrapper = ContextThemeWrapper(getActivity(), com.dorvovik.bolo.R.style.DarkTheme2020)
        val themedLoader = inflater.cloneInContext(themeWrapper)
        val view = themedLoader.inflate(com.dorvovik.bolo.R.layout.page_topup_new, container, false)
        return view
    }

    /**
     * Called by the billing data source with a BillingClient response code. Only the first
     * purchase in the list decides the branch, and a list with neither PENDING nor PURCHASED first
     * changes nothing.
     */
    override fun onPurchaseUpdate(billingResult: Int, purchases: List<Purchase>?) {
        Timber.tag(TAG).d("workerThreadPurchaseUpdate onPurchaseUpdated %s %s", billingResult, purchases)
        // Any non-OK code, a user cancel included, only clears processing, and only while the
        // activity is still alive.
        if (billingResult != BillingClient.BillingResponseCode.OK) {
            if ((activity != null) && !requireActivity().isFinishing) {
                if (activity != null && !(activity?.isDestroyed)!!) {
                    processing = false
                    updateButtonState()
                }
            }
        } else if (purchases != null && !purchases.isEmpty() && (purchases[0].getPurchaseState() == Purchase.PurchaseState.PENDING)) {
            // A PENDING purchase keeps processing true and shows dialog 6002, so another recharge
            // cannot start until a dialog button is pressed.
            processing = true
            if ((activity != null) && !requireActivity().isFinishing) {
                if (activity != null && !(activity?.isDestroyed)!!) {
                    updateButtonState()
                    val rootView = requireActivity()
                    DialogUtils.showGeneralDialog(6002, rootView, this, "", "Payment Pending. Wait for the process to complete before making another recharge.", null, "Ok", true, null, true, null)
                }
            }
        } else if (purchases != null && !purchases.isEmpty() && (purchases[0].getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
            // PURCHASED keeps processing true and replaces the progress bar with the activity's
            // animation, which notifyListener hides once the server answers.
            purchasePending = true
            processing = true
            if ((activity != null) && !requireActivity().isFinishing) {
                if (activity != null && !(activity?.isDestroyed)!!) {
                    updateButtonState()
                    val progress_bar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    progress_bar.visibility = View.GONE
                    (activity as MakePurchaseActivity).setAnimationVisible(true)
                }
            }
        }
    }

    companion object {
        /**
         * The class's simple name, used as the Timber log tag.
         */
        val TAG: String = RechargeFragment::class.java.getSimpleName()
    }
}
