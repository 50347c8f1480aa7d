/*
 * Guards a beans redemption behind passcode entry. onCreate stores a BeansRedeemOption from
 * redemption_data in repositoryState and a CheckPasscodeResponse from passcode_data in repository,
 * and it places AuthenticatePasscodeFragment only when both are set. Dialog answers steer the rest
 * of the flow: 1011 hands the response to SetPasscodePage, 1055 opens the transaction list, and
 * 1066 deletes the payout mode held in authToken from a visible PayoutFragment. authToken is
 * cleared on a negative 1066 answer and after a positive one reaches a visible PayoutFragment.
 */
package com.dorvovik.dorvovik.bolo_new.ui.wallet.verify_passcode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import app.beans.response.BeansRedeemOption
import app.beans.response.CheckPasscodeResponse
import app.ui.dialog.DialogUtils
import app.wallet.passcode.AuthenticatePasscodeFragment
import app.wallet.passcode.BeansTxnFragment
import app.wallet.passcode.ItemRemovalObserver
import app.wallet.passcode.PayoutFragment
import app.wallet.passcode.VerifyPasscodeViewModel
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage
import timber.log.Timber

class VerifyPasscodePage: BaseActivity(), DialogUtils.ConfirmListener {
    val viewModel by lazy {
        ViewModelProviders.of(this).get(VerifyPasscodeViewModel::class.java)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun setupLayout() {


    }

    override fun onNegativeClicked(request: Int) {
        // Cancelling dialog 1055 discards the entered number and passcode; cancelling 1066 drops
        // the pending removal value without deleting anything.
        if (request == 1055) {
            viewModel.mobileNumber = null
            viewModel.passcode = null
        } else if (request == 1066) {
            viewModel.authToken = null
        }
    }

    override fun onPositiveClicked(request: Int) {
        // Unlike the redeem page, this page finishes after starting SetPasscodePage, so leaving
        // setup does not come back here.
        if (request == 1011) {
            val intent =
                Intent(this, SetPasscodePage::class.java)
                    .putExtra("passcode_data", viewModel.repository)
            startActivity(intent)
            finish()
        } else if (request == 1055) {
            // Withdraw on 1055 opens the transaction list on top of the back stack.
            replaceFragment(
                BeansTxnFragment::class.java.simpleName,
                BeansTxnFragment(),
                true,
                1
            )
        } else if (request == 1066) {
            // Deletion happens only while PayoutFragment is found by its tag and is visible.
            // Otherwise nothing runs and authToken keeps its value.
            val fragment = supportFragmentManager.findFragmentByTag(PayoutFragment::class.java.simpleName) as PayoutFragment?
            Timber.tag(TAG).d("payoutFragment $fragment ${fragment?.isVisible}")
            if (fragment != null && fragment.isVisible) {
                val upi = viewModel.authToken
                Timber.tag(PayoutFragment.TAG).d("payoutFragment removeUpi= %s", upi)
                // A null or empty value skips the delete call, but authToken is still cleared
                // below.
                if (!upi.isNullOrEmpty()) {
                    // The observer is bound to the fragment's activity as lifecycle owner and
                    // receives both the fragment and the removed value.
                    fragment.viewModel.deletePaymentMode(upi).observe(fragment.requireActivity(), ItemRemovalObserver(fragment, upi))
                }
                // Clearing here is possible because upi keeps the value for the observer. It also
                // stops a later 1066 answer from deleting the same mode again.
                viewModel.authToken = null
            }
        }
    }


    override fun onBackPressed() {

        val fm = supportFragmentManager
        val count = fm.backStackEntryCount

        // One back-stack entry finishes the activity. Otherwise back also finishes, without
        // popping, unless BeansTxnFragment is visible and loading, in which case the press is
        // ignored. For example, with three entries and PayoutFragment on top, back closes the
        // page.
        if (count == 1) {
            finish()

        } else {
            val beansTxnFragment =  fm.findFragmentByTag(BeansTxnFragment::class.java.simpleName) as BeansTxnFragment?
            // Stay on the page while a visible transaction screen is still loading.
            if (beansTxnFragment == null || !beansTxnFragment.isVisible || !beansTxnFragment.isLoading) {

                    finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setTheme(R.style.DarkTheme2020)

        setContentView(R.layout.layout_set_password)


        findCachedView(R.id.iv_back).apply {
            this as ImageView
            setOnClickListener {
                onBackPressed()
            }
        }
        findCachedView(R.id.tv_heading_edit_prof).apply {
            this as TextView
            text = "Wallet"
        }


        // Each extra is copied only when it is present and non-null, so a missing extra leaves the
        // view model's earlier value in place.
        if (intent != null && intent.hasExtra("redemption_data") && intent.getSerializableExtra("redemption_data") != null) viewModel.repositoryState =
            intent.getSerializableExtra("redemption_data") as BeansRedeemOption
        if (intent != null && intent.hasExtra("passcode_data") && intent.getSerializableExtra("passcode_data") != null) viewModel.repository =
            intent.getSerializableExtra("passcode_data") as CheckPasscodeResponse
        // With either value missing, no fragment is placed and the page shows only what the layout
        // itself holds.
        if (viewModel.repositoryState == null || viewModel.repository == null) {
        } else {
            Timber.tag(TAG).d("openVerifyRedeemRequest")
            // Logs the option's beans, amount and id before authentication starts.
            Timber.tag(TAG)
                .d(
                    "postBeansRedemptionTxn2 ${viewModel.repositoryState} ${viewModel.repositoryState?.beans} ${viewModel.repositoryState?.amount} ${viewModel.repositoryState?.id}"
                )

            replaceFragment(
                AuthenticatePasscodeFragment::class.java.simpleName,
                AuthenticatePasscodeFragment(),
                true,
                1
            )
        }
    }

    /**
     * Shows the payout modes once the passcode is accepted.
     */
    fun openPayoutFragment() {
        replaceFragment(PayoutFragment::class.java.simpleName, PayoutFragment(), true, 1)
    }

    // Looks a view up by id once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }


    companion object {
        val TAG = VerifyPasscodePage::class.java.simpleName
    }
}
