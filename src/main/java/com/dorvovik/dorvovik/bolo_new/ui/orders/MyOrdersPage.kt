/*
 * Shows the signed-in user's orders. onCreate only sets the theme, the heading and the back
 * button; setupLayout then wires the list. When the user is logged in, it builds a BookingAdapter
 * with a vertical layout manager and a scroll listener, asks the view model for the orders, and
 * hands ordersState updates to MyOrdersObserver. Otherwise it opens the login page instead.
 */
package com.dorvovik.dorvovik.bolo_new.ui.orders

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.adapter.BookingAdapter
import app.booking.adapter.MyOrdersObserver
import app.booking.adapter.MyOrdersScrollListener
import app.booking.adapter.MyOrdersViewModel
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity

class MyOrdersPage: BaseLoginRequiredActivity() {

    val viewModel by lazy {
        ViewModelProviders.of(this).get(MyOrdersViewModel::class.java)
    }

    /**
     * Assigned only in setupLayout when logged in, so it stays null for a logged-out user.
     */
    var adapter: BookingAdapter? = null

    var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.activity_booked_shows)
        findViewById<TextView>(R.id.tv_heading_edit_prof).text = getString(R.string.my_orders)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    override fun setupLayout() {
        val appLinkIntent: Intent = intent

        if (appLinkIntent.action != null) {
            val data = appLinkIntent.data
            data.toString().let { url ->
                when {
                    url.contains("orders/") -> {
                        url.replace("https://www.shop.example/orders/", "")
                    }
                    else -> {}
                }
            }
        }

        if (appLinkIntent.hasExtra("orders")) {
            appLinkIntent.getStringExtra("orders")
        }

        if (isLoggedIn) {
            timber.log.Timber.tag(TAG).d("onClick: logged in")
            adapter = BookingAdapter(this)
            LinearLayoutManager(this, RecyclerView.VERTICAL, false).let {
                findViewById<RecyclerView>(R.id.rv_shows).apply {
                    layoutManager = it
                    // The qualifier is needed because inside apply a bare adapter would refer to
                    // the RecyclerView's own property.
                    adapter = this@MyOrdersPage.adapter
                    // The listener receives the same layout manager instance that the list uses.
                    addOnScrollListener(MyOrdersScrollListener(this@MyOrdersPage, it))
                }
            }

            viewModel.getOrdersList()
            // Observing after the request still catches the result, since LiveData delivers its
            // latest value to a newly active observer.
            viewModel.ordersState.observe(this, MyOrdersObserver(this))
        } else openLoginPage()
    }

    /**
     * Both login callbacks are empty, so a finished login does not rebuild the list here.
     */
    override fun onLoginSucceeded() {}

    override fun onLoginFailed() {}

    companion object {
        private val TAG: String = MyOrdersPage::class.java.simpleName
    }
}
