/*
 * Hosts the beans redeem screen in an activity. onCreate applies the dark theme, inflates the
 * shared set-password layout, wires the back icon to onBackPressed, titles the header and places a
 * BeansRedeemFragment through replaceFragment. Views come from findCachedView, which memoizes
 * findViewById results by id. A positive answer to dialog 1011 starts SetPasscodePage with the
 * view model's wallet repository and leaves this page on the stack.
 */
package com.dorvovik.dorvovik.bolo_new.ui.wallet.redeem

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import app.ui.dialog.DialogUtils
import app.wallet.redeem.BeansRedeemFragment
import app.wallet.redeem.RedeemViewModel
import com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode.SetPasscodePage
import timber.log.Timber

class RedeemPage: BaseActivity(), DialogUtils.ConfirmListener {
    val viewModel by lazy {
        ViewModelProviders.of(this).get(RedeemViewModel::class.java)
    }

    override fun setupLayout() {


    }

    private var redeemFragment: BeansRedeemFragment? = null

    private var viewCache: HashMap<Int, View?>? = null

    override fun onNegativeClicked(request: Int) {
    }

    override fun onPositiveClicked(request: Int) {
        // Request 1011 is the Ok of the set-passcode notice; the repository is passed as the
        // extra that SetPasscodePage reads as its response.
        if (request == 1011) {
            val intent =
                Intent(this, SetPasscodePage::class.java)
                    .putExtra("passcode_data", viewModel.walletRepository)
            startActivity(intent)
        }
    }


    override fun onBackPressed() {
        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        Timber.tag(TAG).d("onBackPressed %s", count)
        // With exactly one back-stack entry the activity finishes instead of popping it. With two
        // or more entries the top one is popped, and with zero entries popBackStack is still
        // called.
        if (count == 1) finish() else fm.popBackStack()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setTheme(R.style.DarkTheme2020)

        setContentView(R.layout.layout_set_password)


        // Each cast throws if the layout lacks the id or holds a view of another type, since
        // findCachedView can return null.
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


        redeemFragment = BeansRedeemFragment()
        replaceFragment(BeansRedeemFragment::class.java.simpleName, redeemFragment!!, true, 1)


    }

    // Looks a view up by id once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        // The map is made on first use. A null lookup result is stored but reads back as a miss,
        // so that id is searched again on the next call.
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
        val TAG = RedeemPage::class.java.simpleName
    }
}
