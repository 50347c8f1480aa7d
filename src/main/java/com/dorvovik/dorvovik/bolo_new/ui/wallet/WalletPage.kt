/*
 * Shows the wallet screen: a ViewPager with diamond, bean and gift fragments, linked to a
 * TabLayout whose tabs use bold custom text views. onCreate reads an optional "start_page" extra,
 * adds three tabs, and attaches an adapter whose page count is the tab count at that moment. It
 * then selects the start page, colours that tab, and gives tab selections to WalletTabListener.
 * The back button and system back first pop a shown BeansHistoryFragment and otherwise finish.
 */
package com.dorvovik.dorvovik.bolo_new.ui.wallet

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.history.adapter.WalletTabListener
import app.wallet.beans.BeansFragment
import app.wallet.beans.BeansHistoryFragment
import app.diamonds.DiamondsFragment
import app.gifts.GiftsFragment
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import java.util.HashMap
import androidx.fragment.app.FragmentPagerAdapter

class WalletPage : BaseActivity() {
    companion object {
        private val TAG = WalletPage::class.java.simpleName
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Index of the page opened first; it also picks the tab coloured as selected.
     */
    private var startPage: Int = 0
    /**
     * The three fragments are kept so that getItem returns the same instance for a position every
     * time it is asked.
     */
    private var diamondFragment: DiamondsFragment? = null
    private var beansFragment: BeansFragment? = null
    private var giftFragment: GiftsFragment? = null

    /**
     * pageCount is fixed when the adapter is created. Behavior 0 is FragmentPagerAdapter's
     * user-visible-hint mode.
     */
    private inner class WalletPagerAdapter (fm: FragmentManager?, internal var pageCount: Int) : FragmentPagerAdapter(fm!!, 0) {

        /**
         * Position 0 is diamonds and 1 is beans; every other position, including 2, is gifts.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (diamondFragment == null) {
                        timber.log.Timber.tag(TAG).d( "diamondFragment: ")
                        diamondFragment = DiamondsFragment()
                    }
                    diamondFragment!!
                }
                1 -> {
                    if (beansFragment == null) {
                        timber.log.Timber.tag(TAG).d( "beansFragment: ")
                        beansFragment = BeansFragment()
                    }
                    beansFragment!!
                }
                else -> {
                    if (giftFragment == null) {
                        timber.log.Timber.tag(TAG).d( "giftFragment: ")
                        giftFragment = GiftsFragment()
                    }
                    giftFragment!!
                }
            }
        }
        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Titles exist only for positions 0 to 2; other positions get null.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "Diamonds"
                1 -> return "Beans"
                2 -> return "Gifts"
            }
            return null
        }
    }

    /**
     * A BeansHistoryFragment is looked up by its simple class name as tag; if one is present, the
     * back stack is popped instead of closing the wallet.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag(BeansHistoryFragment::class.java.simpleName) as BeansHistoryFragment? == null)
            finish()
        else
            supportFragmentManager.popBackStack()
    }

    /**
     * Left empty; onCreate builds the whole layout.
     */
    override fun setupLayout() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.layout_recharge)

        val intent = intent
        // Without the extra, startPage stays 0, the diamonds page.
        if (intent != null && intent.hasExtra("start_page")) {
            startPage = intent.getIntExtra("start_page", 0)
        }

        // An offscreen limit of 2 keeps the pages on both sides of the current one alive, so all
        // three fragments stay attached.
        val diamondsViewpager = getCachedView(R.id.view_pager_diamonds) as ViewPager?
        diamondsViewpager?.offscreenPageLimit = 2

        val tabLayout = getCachedView(R.id.tabs_diamonds) as TabLayout?
        tabLayout?.tabMode = TabLayout.MODE_FIXED

        if (tabLayout != null) {
            // The second argument selects the new tab only when it is the first tab added.
            tabLayout.addTab(tabLayout.newTab().setText("Diamonds"), tabLayout.tabCount == 0)
        }

        if (tabLayout != null) {
            tabLayout.addTab(tabLayout.newTab().setText("Beans"), tabLayout.tabCount == 0)
        }

        if (tabLayout != null) {
            tabLayout.addTab(tabLayout.newTab().setText("Gifts"), tabLayout.tabCount == 0)
        }

        if (diamondsViewpager != null) {
            // Keeps the tab indicator in step with swipes between pages.
            diamondsViewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        }

        tabLayout?.setupWithViewPager(diamondsViewpager)

        if (diamondsViewpager != null) {
            diamondsViewpager.adapter = WalletPagerAdapter(supportFragmentManager, tabLayout?.tabCount!!)
        }

        // Throws if the pager view is missing; startPage is used as given.
        diamondsViewpager!!.currentItem = startPage


        // Each tab gets a TextView that copies its title, shown bold at 16sp and wrapped to its
        // content.
        for (i in 0 until tabLayout?.tabCount!!) {
            val view = (getCachedView(R.id.tabs_diamonds) as TabLayout?)?.getTabAt(i)
            view?.let {
                view.setCustomView(TextView(this))
                (view.customView)!!.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                (view.customView)!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (view.customView as TextView)!!.text = view.text
                (view.customView as TextView)!!.setTypeface(null, Typeface.BOLD)
                (view.customView as TextView)!!.textSize = 16f

                // Only the tab at startPage gets the dark text colour; the rest are grey.
                if (i == startPage)
                    (view.customView as TextView)!!.setTextColor(resources.getColor(R.color.dark_campaign_text_color))
                else {
                    (view.customView as TextView)!!.setTextColor(resources.getColor(R.color.grey_text_color))
                }
            }
        }

        // Tab selections are handed to WalletTabListener, built with this activity.
        if (getCachedView(R.id.tabs_diamonds) as TabLayout? != null) {
            val listener = WalletTabListener(this)
            (getCachedView(R.id.tabs_diamonds) as TabLayout).addOnTabSelectedListener(listener)
        }

        // The back arrow goes through onBackPressed, so it pops the history fragment the same way
        // the system back does.
        if (getCachedView(R.id.iv_back) as ImageView? != null) {
            (getCachedView(R.id.iv_back) as ImageView?)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@WalletPage.onBackPressed()
                }
            })
        }


        (getCachedView(R.id.tv_heading_edit_prof) as TextView).text = "Wallet"
    }

    /**
     * Same per-id memoising lookup as in KnowMorePage, with null results retried.
     */
    private fun getCachedView(i: Int): View? {
        if (viewCache == null)
            viewCache = hashMapOf()
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }

        return view
    }
}
