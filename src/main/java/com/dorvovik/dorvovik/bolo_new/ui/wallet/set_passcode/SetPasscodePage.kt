/*
 * Runs passcode setup. onCreate fills the PasscodeViewModel's mobile number and country code from
 * intent extras, and then showNextFragment picks the first screen: VerifyOtpFragment when both
 * values are non-empty, PhoneNumberFragment otherwise. Dialog 1112 relaunches this same activity
 * with the current number and code and finishes the old one, so the fresh instance reaches the OTP
 * screen. onBackPressed checks which fragment is visible to decide between finishing, resetting
 * the passcode screen and popping. showProgress and hideProgress toggle the layout's progress bar.
 */
package com.dorvovik.dorvovik.bolo_new.ui.wallet.set_passcode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import app.beans.response.CheckPasscodeResponse
import app.ui.dialog.DialogUtils
import app.wallet.passcode2.PasscodeViewModel
import app.wallet.passcode2.PhoneNumberFragment
import app.wallet.passcode2.SetPasscodeFragment
import app.wallet.passcode2.SuccessfulPasscodeFragment
import app.wallet.passcode2.VerifyOtpFragment

class SetPasscodePage: BaseActivity(), DialogUtils.ConfirmListener {
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(PasscodeViewModel::class.java)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun setupLayout() {


    }

    fun showNextFragment() {
        // All four checks must pass. For example, mobileNumber "98" with countryCode "" fails the
        // last check and shows PhoneNumberFragment. Each non-null assertion runs only after the
        // null check on the same property.
        if (viewModel.mobileNumber != null &&
            viewModel.mobileNumber!!.isNotEmpty() &&
            viewModel.countryCode != null &&
            viewModel.countryCode!!.isNotEmpty()
        ) {
            val verifyOtpFragment = VerifyOtpFragment()
            replaceFragment(
                VerifyOtpFragment::class.java.simpleName,
                verifyOtpFragment,
                true,
                1
            )
        } else {
            val phoneNumberFragment = PhoneNumberFragment()

            replaceFragment(
                PhoneNumberFragment::class.java.simpleName,
                phoneNumberFragment,
                true,
                1
            )
        }
    }

    fun hideProgress() {
        // The cast throws if the layout has no progress_bar or it is not a ProgressBar.
        findCachedView(R.id.progress_bar).apply {
            this as ProgressBar
            visibility = View.GONE
        }
    }

    fun showProgress() {
        findCachedView(R.id.progress_bar).apply {
            this as ProgressBar
            visibility = View.VISIBLE
        }
    }

    override fun onNegativeClicked(request: Int) {
    }

    override fun onPositiveClicked(request: Int) {
        // Answering Ok to 1112 passes the number and code as plain string extras. The new instance
        // reads them only because its intent carries no passcode_data, and finish removes the old
        // instance.
        if (request == 1112) {
            val i = Intent(this, SetPasscodePage::class.java).putExtra(
                "phone_number",
                viewModel.mobileNumber
            ).putExtra("country_code", viewModel.countryCode)
            startActivity(i)
            finish()
        }
    }


    override fun onBackPressed() {

        val fm = supportFragmentManager
        val count = fm.backStackEntryCount

        // A single back-stack entry finishes the activity. Otherwise the visible fragment decides,
        // and the success screen is checked before the set-passcode screen.
        if (count == 1) {
            finish()

        } else {
            val setPasscodeFragment =
                fm.findFragmentByTag(SetPasscodeFragment::class.java.simpleName) as SetPasscodeFragment?
            val passcodeSuccessFragment =
                fm.findFragmentByTag(SuccessfulPasscodeFragment::class.java.simpleName) as SuccessfulPasscodeFragment?
            if (passcodeSuccessFragment != null && passcodeSuccessFragment.isVisible) {
                finish()

            } else if (setPasscodeFragment != null && setPasscodeFragment.isVisible) {
                // When the activity's view model holds a passcode, back stays on this screen: the
                // fragment's view-model passcode is cleared and its prompt and button texts are
                // reset to the entry state. With no passcode held, back finishes the activity.
                if (viewModel.passcode != null && viewModel.passcode!!.isNotEmpty()) {
                    setPasscodeFragment.viewModel.passcode = null
                    // requireView is reached only for a fragment that reported isVisible. The
                    // casts throw if tv1 or btn_submit is missing or has another type.
                    setPasscodeFragment.requireView().findViewById<View>(R.id.tv1).apply {
                        this as TextView
                        text = "Enter your 6 digit passcode"
                    }
                    setPasscodeFragment.requireView().findViewById<View>(R.id.btn_submit).apply {
                        this as Button
                        text = "Submit"
                    }
                } else {
                    finish()

                }
            } else {
                // Any other visible fragment, or none matched by these two tags, pops one
                // back-stack entry.
                fm.popBackStack()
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

        if (intent != null) {
            // A non-null passcode_data extra takes precedence, and the phone_number and
            // country_code extras are read only when it is absent or null. For example, an intent
            // that carries both kinds takes the number from the CheckPasscodeResponse.
            if (intent.hasExtra("passcode_data") && intent.getSerializableExtra("passcode_data") != null) {
                val res: CheckPasscodeResponse =
                    intent.getSerializableExtra("passcode_data") as CheckPasscodeResponse
                // A null or empty response field leaves the view model's current value untouched.
                if (res.mobile != null && res.mobile!!.isNotEmpty()) viewModel.mobileNumber = res.mobile
                if (res.countryCode != null && res.countryCode!!.isNotEmpty()) viewModel.countryCode = res.countryCode
            } else {
                if (intent.hasExtra("phone_number") && intent.getStringExtra("phone_number") != null) viewModel.mobileNumber = intent.getStringExtra("phone_number")
                if (intent.hasExtra("country_code") && intent.getStringExtra("country_code") != null) viewModel.countryCode = intent.getStringExtra("country_code")
            }
        }

        // This runs after the extras are copied because the choice of screen depends on them.
        showNextFragment()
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
        val TAG = SetPasscodePage::class.java.simpleName
    }
}
