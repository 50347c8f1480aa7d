/*
 * Hosts the sign-in flow. onCreate shows LoginOptionsFragment, and once a login or signup result
 * sits in the activity-scoped LoginViewModel, openUpdateProfileFragment either pushes
 * ProfileEditFragment to collect missing details or saves the tokens. After saving, it either
 * starts a coupon fetch or goes to showCongratulationsOrFinish. That method shows a welcome dialog
 * under DIALOG_REQUEST_LOGIN, and both of that dialog's buttons lead to finishWithSuccess, which
 * returns RESULT_OK to the caller. Dialog callbacks are matched by request code, so codes other
 * than 101 and 105 are ignored.
 */
package com.dorvovik.dorvovik.bolo_new.ui.login

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.coupon.CouponResponse
import app.login.CouponObserver
import app.login.fetchGaanaCoupon
import app.login.LoginOptionsFragment
import app.login.LoginViewModel
import app.login.ProfileEditFragment
import app.model.AppConfig
import app.recharge.state.Resource
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * Request code for the welcome dialog; onPositiveClicked and onNegativeClicked both match it and
 * finish with success.
 */
private const val DIALOG_REQUEST_LOGIN = 105

class LoginPage : BaseActivity(), DialogUtils.OptionListener, DialogUtils.ConfirmListener {

    /**
     * Created on first access and scoped to this activity; its loginResponse and signupResponse
     * drive both the profile check and the welcome-dialog decision.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    /**
     * Kept so setupLayout can reach the fragment's view; stays null until onCreate assigns it.
     */
    private var loginFragment: LoginOptionsFragment? = null

    override fun setupLayout() {
        // The isViewCreated check comes first because requireView throws while the fragment has no
        // view.
        if (AppConfig.adsEnabled && loginFragment?.isViewCreated == true)
            loginFragment!!.requireView().findViewById<Group>(R.id.group_gaana).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.page_login)
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        findViewById<ImageView>(R.id.iv_logo)!!.visibility = View.VISIBLE

        loginFragment = LoginOptionsFragment()
        replaceFragment(LoginOptionsFragment::class.java.simpleName, loginFragment!!, true, 1)
    }

    fun showProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
    }

    private fun finishWithSuccess() {
        refreshTestUserFlag()
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun showCongratulationsOrFinish() {
        // The dialog needs a non-empty welcome message and isSignup true on either response; for
        // example, a returning user whose loginResponse has isSignup false skips straight to
        // finishWithSuccess.
        if (AppConfig.welcomeMessage.isNotEmpty() && ((viewModel.loginResponse != null && viewModel.loginResponse?.isSignup == true) || (viewModel.signupResponse != null && viewModel.signupResponse?.isSignup == true))) {
            DialogUtils.showGeneralDialog(DIALOG_REQUEST_LOGIN, this, this, "Congratulations!!", AppConfig.welcomeMessage, null, "Awesome", true,
            null, true, ResourcesCompat.getDrawable(resources, R.drawable.noto_party_popper, theme))
        } else finishWithSuccess()
    }

    override fun onBackPressed() {
        with(supportFragmentManager) {
            when {
                // A single back-stack entry means only the login options fragment is showing, so
                // back closes the activity.
                backStackEntryCount == 1 -> finish()
                else -> with(findFragmentByTag(ProfileEditFragment::class.java.simpleName) as ProfileEditFragment?) {
                    // While ProfileEditFragment is visible, back does nothing, so the user cannot
                    // leave profile completion by popping.
                    if (this == null || !this.isVisible)
                        popBackStack()
                }
            }
        }
    }

    fun openUpdateProfileFragment() {
        with (viewModel) {
            // Missing any one of name, gender or date of birth sends the user to profile editing
            // before any tokens are saved.
            if (!isNameAvailable() || !isGenderAvailable() || !isDobAvailable()) {
                timber.log.Timber.tag(TAG).i("openUpdateProfileFragment update profile")
                replaceFragment(ProfileEditFragment::class.java.simpleName, ProfileEditFragment(), true, 1)

            } else {
                timber.log.Timber.tag(TAG).i("openUpdateProfileFragment profile updated")
                // loginResponse wins when both are set; the two response types name their token
                // fields differently (accessToken/refreshToken versus access/refresh).
                if (loginResponse != null)
                    saveToLocal(loginResponse!!.message, loginResponse!!.accessToken, loginResponse!!.refreshToken , loginResponse!!.user)
                else if (signupResponse != null)
                    saveToLocal(signupResponse!!.message, signupResponse!!.access, signupResponse!!.refresh , signupResponse!!.user)

                if (AppConfig.adsEnabled) {
                    val liveData = MutableLiveData<Resource<CouponResponse>>()
                    // The LiveData starts in LOADING before the fetch is launched in
                    // viewModelScope, and CouponObserver is bound to this activity's lifecycle.
                    liveData.value = Resource(Resource.Status.LOADING, null, null, null)
                    viewModelScope.launch { fetchGaanaCoupon(this@with, liveData) }
                    liveData.observe(this@LoginPage, CouponObserver(this@LoginPage))
                } else showCongratulationsOrFinish()
            }
        }
    }

    override fun onItemClicked(requestCode: Int) {
        when (requestCode) {
            // Request code 101 continues to the welcome-dialog check; every other code is ignored.
            101 -> showCongratulationsOrFinish()
        }
    }

    override fun onNegativeClicked(requestCode: Int) {
        when (requestCode) {
            DIALOG_REQUEST_LOGIN -> finishWithSuccess()
        }
    }

    override fun onPositiveClicked(requestCode: Int) {
        when (requestCode) {
            DIALOG_REQUEST_LOGIN -> finishWithSuccess()
        }
    }

    /**
     * The changed text is placed on the clipboard as plain text and confirmed with a short toast.
     */
    override fun onItemTextChanged(requestCode: Int, text: String) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("Code Copied", text))
        Toast.makeText(this, "Code Copied", Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val TAG: String = LoginPage::class.java.simpleName
    }
}
