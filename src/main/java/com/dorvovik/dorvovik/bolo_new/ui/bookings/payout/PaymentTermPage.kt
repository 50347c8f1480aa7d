/*
 * Shows payout terms. It observes the view model's payoutDetails and, by Resource status, switches
 * between a progress bar, an empty message and HTML text in tv_payout. onCreate gives tv_payout a
 * LinkMovementMethod before any text arrives. An error only hides the progress bar and shows a
 * toast, so whatever was shown before stays.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings.payout

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.bookings.payout.PaymentTermViewModel
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import kotlinx.android.synthetic.main.activity_payout.*

class PaymentTermPage : BaseActivity() {

    // Created on first access and scoped to this activity, so the same view model and its last
    // payoutDetails value survive configuration changes.
    private val viewModel: PaymentTermViewModel by lazy {
        ViewModelProviders.of(this).get(PaymentTermViewModel::class.java)
    }

    companion object {
        const val INITIAL_STATE = 0
        private val TAG = PaymentTermPage::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payout)
        iv_back.setOnClickListener {
            finish()
        }
        tv_heading_edit_prof.text = getString(R.string.payout_terms)
        // Without this, links produced by Html.fromHtml would render but ignore taps.
        tv_payout.movementMethod = LinkMovementMethod()
    }

    override fun setupLayout() {
        viewModel.payoutDetails.observe(this, Observer {
            val state = it?.status
            // A null Resource gives a null state, which matches no branch and leaves the screen
            // unchanged.
            when(state) {
                Resource.Status.LOADING ->{
                    pb.visibility = View.VISIBLE
                    tv_empty.visibility = View.GONE
                }
                Resource.Status.SUCCESS ->{
                    pb.visibility = View.GONE
                    val details = it.data
                    if (details == null){
                        tv_empty.visibility = View.VISIBLE
                        tv_payout.visibility = View.GONE
                    }else{
                        if (tv_empty.visibility == View.VISIBLE){
                            tv_empty.visibility = View.GONE
                        }
                        if (tv_payout.visibility == View.GONE){
                            tv_payout.visibility = View.VISIBLE
                        }
                    }
                    // Html.fromHtml cannot parse a null source
                    if (details != null) {
                        // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices use
                        // the one-argument overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tv_payout.text = Html.fromHtml(details, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            tv_payout.text = Html.fromHtml(details)
                        }
                    }
                }
                Resource.Status.ERROR ->{
                    pb.visibility = View.GONE
                    // A missing exception or message still shows a toast, because toString on a
                    // null in Kotlin gives the text "null".
                    AppUtils.showShortToast(this, it.exceptionHolder?.exception?.message.toString())
                }
            }
        })
    }

}
