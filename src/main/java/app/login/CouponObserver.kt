/*
 * Turns coupon request states into login screen actions: a spinner while loading, then the coupon
 * dialog or the next login step. Both errors and unsuccessful responses lead to that same next
 * step.
 */
package app.login

import androidx.lifecycle.Observer
import app.coupon.CouponResponse
import app.recharge.state.Resource
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage

class CouponObserver(private val loginPage: LoginPage) : Observer<Resource<CouponResponse>> {
    override fun onChanged(resource: Resource<CouponResponse>?) {
        // A null resource gives a null status, which falls to the empty else branch, so nothing
        // changes on screen.
        when (resource?.status) {
            Resource.Status.SUCCESS -> {
                loginPage.hideProgress()
                val response = resource.data
                // Missing data and a false status are treated alike, so the dialog opens only when
                // the server explicitly reports success.
                if(response?.status == true) {
                    DialogUtils.showGaanaCoupon(response, loginPage)
                } else {
                    loginPage.showCongratulationsOrFinish()
                }
            }
            Resource.Status.LOADING -> {
                loginPage.showProgress()
            }
            Resource.Status.ERROR -> {
                loginPage.hideProgress()
                loginPage.showCongratulationsOrFinish()
            }
            else -> {}
        }
    }
}
