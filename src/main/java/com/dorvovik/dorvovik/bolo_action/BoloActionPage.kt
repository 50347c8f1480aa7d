/*
 * Shows the logged-in user's coupons and opens a coupon's detail page when one is tapped.
 * setupLayout creates the CouponRepository, starts the first fetch and binds its coin, coin-text,
 * coupon-list and video-URL LiveData to observer objects that each receive this page. onCreate
 * wires the RecyclerView, adapter and ScrollListener to the same page. Each time the page comes
 * back to the foreground after the first, the repository is reset and the coupons are fetched
 * again, and failures come back through onFetchFailed.
 */
package com.dorvovik.dorvovik.bolo_action

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.CoinsTextObserver
import app.action.CouponAdapter
import app.action.ListObserver
import app.action.LongObserver
import app.action.ScrollListener
import app.action.StringObserver
import app.coupon.network.CouponRepository
import app.analytics.WebEngageEvents
import app.util.AppUtils
import app.widget.IndexClickListener
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity
import com.dorvovik.dorvovik.bolo_action.model.Coupons
import com.dorvovik.dorvovik.bolo_action2.RedeemedCouponsPage
import com.dorvovik.dorvovik.bolo_action_info.BoloActionSharePage
import kotlinx.android.synthetic.main.activity_bolo_action.*

class BoloActionPage : BaseLoginRequiredActivity(), IndexClickListener, CouponRepository.PageCallback {

    // Assigned in setupLayout before the login check, so it exists even when the login page is
    // opened instead; onStart and updateCouponsVisibility assert it is non-null.
    var viewModel: CouponRepository? = null
    var adapter: CouponAdapter? = null
    var coupons: List<Coupons>? = null
    var loaded = false
    // Compared with a coupon's cost in onIndexSelected; while it is still 0, every inactive,
    // unused coupon with a positive cost is refused.
    var userCoins : Long = 0
    var boloScore: String? = ""
    var videoUrl : String? = null
    // Starts true so the first onStart skips the reload, because setupLayout already issues the
    // first fetch. Every later onStart, for example on returning from CouponPage, resets and
    // fetches again.
    var skipNextReload = true

    override fun onLoginSucceeded() {

    }

    override fun onLoginFailed() {

    }

    override fun onFetchFailed(errorCode: Int) {
        // Once coupons are on screen an error is ignored, so a failed refresh keeps the existing
        // list rather than showing the offline message.
        if (coupons?.isNotEmpty() == true) {
            return
        }
        // 1: no network connection
        if (errorCode == 1) {
            coupons_progress.visibility = View.GONE
            no_internet.visibility = View.VISIBLE
        }
    }

    override fun onIndexSelected(position: Int) {
        timber.log.Timber.i(TAG, "onItemClick: position = %d", position)
        // Throws if coupons is still null or if position is outside the list.
        val coupon = coupons!![position]
        // A coupon is refused only when it is neither active nor used and costs more than the
        // balance. With 300 coins, an unused, inactive 500-coin coupon shows the toast, but the
        // same coupon marked used still opens.
        if (!coupon.isIs_active && !coupon.isIs_used && coupon.coins > userCoins) {
            AppUtils.showShortToast(this, "You don't have enough coins")
        } else {
            WebEngageEvents().logCouponRedeemed(coupon.brand_name, coupon.coupon_id, coupon.coins, coupon.isIs_used)
            timber.log.Timber.i(TAG, "openCouponActivity")
            val couponIntent = Intent(this@BoloActionPage, CouponPage::class.java)
            couponIntent.putExtra("coupon", coupon)
            couponIntent.putExtra("bolo_score", boloScore)
            couponIntent.putExtra("video_url", videoUrl)
            startActivity(couponIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bolo_action)

        WebEngageEvents().logAllCoupons()

        adapter = CouponAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val boloActionRv : RecyclerView = findViewById(R.id.rv_coupons)
        boloActionRv.layoutManager = layoutManager
        boloActionRv.adapter = adapter
        adapter!!.imageLoaderCallback = this
        boloActionRv.addOnScrollListener(ScrollListener(this, layoutManager))
        iv_back.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.tv_redeemed).setOnClickListener {
            startActivity(Intent(this, RedeemedCouponsPage::class.java))
        }
        findViewById<View>(R.id.tv_invite).setOnClickListener {
            startActivity(Intent(this, BoloActionSharePage::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        if (skipNextReload) {
            skipNextReload = false
        } else {
            // The reset comes before the new fetch; if this refetch fails, onFetchFailed keeps
            // whatever list is already shown.
            viewModel!!.reset()
            viewModel!!.fetchCoupons(this)
        }
    }

    override fun setupLayout() {
        viewModel = CouponRepository(this)
        val appLinkIntent = intent
        val appLinkAction = appLinkIntent.action
        // Only intents with an action are inspected. When there is no data, toString gives "null",
        // which contains no coupons/ segment.
        if (appLinkAction != null) {
            val appLinkData = appLinkIntent.data
            if(appLinkData.toString().contains("coupons/")) {
                val couponUrlObj = appLinkData.toString()
                // The coupon path after the fixed host prefix is only logged and is not used
                // anywhere else.
                val couponUrl = couponUrlObj.replace("https://www.app-host.example/coupons/", "")
                timber.log.Timber.tag(TAG).i("action: coupon_info = $couponUrl")
            }
        }

        // When the user is logged out, the login page opens and no fetch or observers are set up.
        if (isLoggedIn) {
            timber.log.Timber.tag(TAG).d("onClick: logged in")
            viewModel?.fetchCoupons(this)
            // Each observer is tied to this page's lifecycle, so it gets updates only while the
            // page is started.
            viewModel!!.userCoins.observe(this, LongObserver(this))
            viewModel!!.userCoinsFormatted.observe(this, CoinsTextObserver(this))
            timber.log.Timber.tag(CouponRepository.TAG).d("getCoupons:")
            viewModel!!.couponsLiveData.observe(this, ListObserver(this))
            viewModel!!.videoUrl.observe(this, StringObserver(this))

        } else {
            openLoginPage()
        }
    }

    companion object {
        val TAG: String = BoloActionPage::class.java.simpleName

        @JvmStatic
        fun updateCouponsVisibility(coupons: BoloActionPage, hasCoupons: Boolean) {
            val couponsProgress: ProgressBar = coupons.findViewById(R.id.coupons_progress)
            // The spinner is hidden on every call, whatever the page number.
            couponsProgress.visibility = View.GONE
            // Only the first page chooses between the list and the no-coupons text. A later page
            // that comes back empty leaves the list visible.
            if (coupons.viewModel!!.page == 1) {
                if (hasCoupons) {
                    val couponRecyclerView: RecyclerView = coupons.findViewById(R.id.rv_coupons)
                    couponRecyclerView.visibility = View.VISIBLE
                    val noCouponText: TextView = coupons.findViewById(R.id.no_coupons)
                    noCouponText.visibility = View.GONE
                } else {
                    val couponRecyclerView: RecyclerView = coupons.findViewById(R.id.rv_coupons)
                    couponRecyclerView.visibility = View.GONE
                    val noCouponText: TextView = coupons.findViewById(R.id.no_coupons)
                    noCouponText.visibility = View.VISIBLE
                }
            }
        }
    }
}
