/*
 * Shows a two-page recharge screen: page 0 hosts a RechargeFragment for diamonds and page 1 a
 * BeansRechargeFragment for beans, switched through a TabLayout bound to a ViewPager. Diamond and
 * bean balances come from the starting intent's extras. If either balance is missing or empty, the
 * view model loads them instead. The activity keeps references to both fragments and the balance
 * strings in fields. pushArgsToFragments hands the balances to whichever fragments exist, and the
 * pager adapter calls it each time it instantiates a page. Back navigation is refused while the
 * diamonds fragment reports a pending purchase.
 */
package com.dorvovik.dorvovik.bolo_new.ui.recharge

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import app.recharge.beans.BeansRechargeFragment
import app.recharge.model.RechargeFragment
import app.recharge.purchase.DiamondTabListener
import app.recharge.purchase.getBeansAndDiamonds
import app.recharge.purchase.PurchaseStateObserver
import app.recharge.purchase.RechargeViewModel
import app.beans.recharge.model.BeansDiamondsResponse
import app.recharge.state.Resource
import com.airbnb.lottie.LottieAnimationView
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.Utils.AcraApplication
import com.dorvovik.dorvovik.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import timber.log.Timber

class MakePurchaseActivity : BaseActivity() {
    private var viewModel: RechargeViewModel? = null
    var diamondsFragment: RechargeFragment? = null
    var beansFragment: BeansRechargeFragment? = null

    var diamonds: String? = null
    var beans: String? = null
    private var startPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.layout_recharge)

        val logger = Timber.tag("RechargeTest")
        logger.i("onCreate")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_heading_edit_prof).text = "Recharge"

        val repo = (application as AcraApplication).appComponent().repository
        val factory = RechargeViewModel.RechargeViewModelFactory(repo)
        viewModel = ViewModelProvider(this, factory)[RechargeViewModel::class.java]

        intent?.let {
            if (it.hasExtra("diamonds") && it.getStringExtra("diamonds") != null) {
                diamonds = it.getStringExtra("diamonds")
            }
            if (it.hasExtra("beans") && it.getStringExtra("beans") != null) {
                beans = it.getStringExtra("beans")
            }
            // No adapter has been set yet, so on a fresh start both fragment fields are still null
            // and this call does nothing. The adapter's instantiateItem pushes the values once the
            // pages exist.
            pushArgsToFragments()

            // Only the value 101 opens the beans page (index 1). A missing extra or any other
            // number, such as 100, falls back to 0, the diamonds page.
            startPage = when (it.getIntExtra("start_page", 0)) {
                101 -> 1 // beans
                else -> 0
            }
        }

        // Balances were not passed in, so they are loaded here
        if (diamonds == null || beans == null || diamonds!!.isEmpty() || beans!!.isEmpty()) {
            // This path runs when either balance is null or empty. For example, diamonds "120"
            // with beans "" still triggers a load. The LiveData starts in LOADING before the
            // coroutine is launched in the view model's scope. Its observer is bound to this
            // activity's lifecycle.
            viewModel?.let {
                val status = MutableLiveData<Resource<BeansDiamondsResponse>>().apply {
                    value = Resource(Resource.Status.LOADING, null, null, null, null)
                }
                it.viewModelScope.launch {
                    status.getBeansAndDiamonds(this@MakePurchaseActivity)
                }
                status.observe(this@MakePurchaseActivity, PurchaseStateObserver(this@MakePurchaseActivity))
            }
        }

        val viewPager = findViewById<ViewPager>(R.id.view_pager_diamonds)
        viewPager?.offscreenPageLimit = 1
        val tabLayout = findViewById<TabLayout>(R.id.tabs_diamonds)
        tabLayout?.run {
            tabMode = TabLayout.MODE_FIXED
            // The second argument selects a tab only while the layout is still empty, so just the
            // first added tab starts selected.
            addTab(this.newTab().setText(getString(R.string.diamonds)), tabCount == 0)
            addTab(this.newTab().setText(getString(R.string.beans)), tabCount == 0)

            viewPager?.addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(this)
            )
            setupWithViewPager(viewPager)

            // tabCount is 2 at this point, so the adapter serves exactly two pages.
            viewPager?.adapter =
                TabPagerAdapter(supportFragmentManager, tabCount = tabCount)
            viewPager?.currentItem = startPage

            for (i in 0 until tabCount) {
                getTabAt(i)?.let {
                    val textView = TextView(this@MakePurchaseActivity).apply {
                        it.customView = this
                        text = it.text
                        // The custom view is assigned first because attaching it to the tab gives
                        // it layout params. Without that, layoutParams would be null here.
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        setTypeface(null, Typeface.BOLD)
                        textSize = 16f
                    }
                    // Only the tab matching startPage gets the highlighted colour. Every other tab
                    // gets the grey colour.
                    if (i == startPage) textView.setTextColor(resources.getColor(R.color.dark_campaign_text_color))
                    else textView.setTextColor(resources.getColor(R.color.grey_text_color))
                }
            }

            addOnTabSelectedListener(DiamondTabListener(this@MakePurchaseActivity))
        }
    }

    override fun setupLayout() {}

    /**
     * Shows the animation view and starts playback, or removes it from layout with GONE.
     */
    fun setAnimationVisible(visible: Boolean) {
        val view = findViewById<LottieAnimationView>(R.id.animationView)
        if (visible) {
            view.visibility = View.VISIBLE
            view.playAnimation()
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Toggles the overlay view with id viewDisableLayout.
     */
    fun setProcessingVisible(visible: Boolean) {
        findViewById<View>(R.id.viewDisableLayout).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The diamonds fragment needs only the diamond balance. The beans fragment is updated only
     * when both strings are non-null, taking beans first and diamonds second. With beans "50" and
     * diamonds null, the beans fragment is left untouched.
     */
    fun pushArgsToFragments() {
        diamonds?.let {
            diamondsFragment?.showCoins(diamonds!!)
        }
        beans?.let { leftCurrency ->
            diamonds?.let { rightCurrency ->
                beansFragment?.updateBalances(leftCurrency, rightCurrency)
            }
        }
    }

    /**
     * Only the diamonds fragment's pending flag is checked. A null fragment counts as not pending,
     * so back navigation proceeds.
     */
    override fun onBackPressed() {
        when {
            diamondsFragment?.purchasePending == true -> run {
                Toast.makeText(this, "Wait for the payment to be completed.", Toast.LENGTH_SHORT).show()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Declared inner so it can read and replace the activity's fragment and balance fields. The
     * behavior flag passed to the superclass is 0.
     */
    inner class TabPagerAdapter(fm: FragmentManager, private var tabCount: Int)
        : FragmentPagerAdapter(fm, 0) {

        /**
         * Each fragment is created lazily, at most once per activity instance, and cached in the
         * activity field. Any position other than 0 yields the beans fragment.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> {
                if (diamondsFragment == null) {
                    diamondsFragment = RechargeFragment().also {
                        Timber.tag("RechargeTest").d("getDiamondsFragment: ")
                    }
                }
                diamonds?.let {
                    diamondsFragment?.showCoins(diamonds!!)
                }
                diamondsFragment!!
            }
            else -> {
                if (beansFragment == null) {
                    beansFragment = BeansRechargeFragment().also {
                        Timber.tag("RechargeTest").d("getBeansFragment: ")
                    }
                }
                beans?.let { leftCurrency ->
                    diamonds?.let { rightCurrency ->
                        beansFragment?.updateBalances(leftCurrency, rightCurrency)
                    }
                }
                beansFragment!!
            }
        }

        override fun getCount(): Int = tabCount

        /**
         * The FragmentManager can return an already existing fragment, for instance after
         * recreation, without calling getItem. The fields are therefore overwritten with the
         * returned instance before balances are pushed. The safe casts leave a field unchanged if
         * the types don't match.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            when (position) {
                0 -> (fragment as? RechargeFragment)?.let { diamondsFragment = it }
                else -> (fragment as? BeansRechargeFragment)?.let { beansFragment = it }
            }
            pushArgsToFragments()
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> "Diamonds"
            else -> "Beans"
        }
    }
}
