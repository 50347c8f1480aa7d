/*
 * Hosts the diamonds wallet screen: a balance text and a two-tab pager that holds a
 * DescriptionFragment and a DiamondsSummaryFragment. onViewCreated subscribes to two view-model
 * streams that both write textView6. It builds the tabs before the pager adapter, so the page
 * count comes from tabCount, and it gives each tab a styled TextView label that
 * TabSelectedListener recolors. onResume requests the balance, and getViewModel shares the same
 * WalletViewModel with helpers.
 */
package app.diamonds

import android.graphics.Typeface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.base.ThemedFragment
import app.history.adapter.WalletViewModel
import com.dorvovik.bolo.R
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders

class DiamondsFragment : ThemedFragment() {

    companion object {
        private val TAG: String = DiamondsFragment::class.java.simpleName
    }

    /**
     * Page fragments that DiamondsPagerAdapter.getItem creates on first request and reuses after
     * that.
     */
    private var summaryFragment: DiamondsSummaryFragment? = null
    private var descriptionFragment: DescriptionFragment? = null

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created on first access. The
     * JvmName renames the property getter so it does not clash with the explicit getViewModel()
     * below.
     */
    @get:JvmName("lazyViewModel") private val viewModel: WalletViewModel by lazy {
        ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        timber.log.Timber.tag(TAG).i("onCreateView")
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
            .inflate(R.layout.diamonds_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // The value is cast to String, so any other type throws. This observer and BalanceObserver
        // both write textView6, and whichever emits last is shown.
        viewModel.diamondBalance.observe(viewLifecycleOwner, {
            val response = it as String
            timber.log.Timber.tag(TAG).i("onViewCreated diamondBalanceResponse %s", response)
            requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.textView6).text = response
        })
        requireView().findViewById<ViewPager>(com.dorvovik.dorvovik.R.id.view_pager_diamonds)
            ?.apply { offscreenPageLimit = 1 }
        requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)
            ?.apply { tabMode = TabLayout.MODE_FIXED }
        requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.apply {
            // The second argument selects the tab only when it is the first one added, so
            // Description starts selected.
            addTab(this.newTab().also { it.setText("Description") }, tabCount == 0)
        }
        requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.apply {
            addTab(this.newTab().also { it.setText("Diamonds Summary") }, tabCount == 0)
        }
        // This listener moves the tab selection when the user swipes the pager.
        requireView().findViewById<ViewPager>(com.dorvovik.dorvovik.R.id.view_pager_diamonds)?.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)
            )
        )
        requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.setupWithViewPager(
            requireView().findViewById<ViewPager>(
                com.dorvovik.dorvovik.R.id.view_pager_diamonds
            )
        )
        // The adapter's page count is read from the tabs added above, which gives 2 here. The !!
        // throws if the TabLayout is not in the layout.
        requireView().findViewById<ViewPager>(com.dorvovik.dorvovik.R.id.view_pager_diamonds)?.adapter =
             DiamondsPagerAdapter(
                childFragmentManager,
                 requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.tabCount!!
            )

        //get the number of tabs
        val tabCount: Int = requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.tabCount!!
        // Each tab label becomes a bold 14sp TextView. Tab 0 starts in the dark color because it
        // is the selected tab, and the rest start grey.
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab? = requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.getTabAt(i);
            if (tab != null) {
                val tabTextview = TextView(activity)

                // attach the text view as the tab's custom view, which refreshes the tab; the width
                // and height assignments below expect layoutParams to be non-null by then.
                tab.customView = tabTextview
                tabTextview.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tabTextview.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                tabTextview.setText(tab.text)
                tabTextview.setTypeface(null, Typeface.BOLD)
                tabTextview.textSize = 14f
                if (i == 0)
                    tabTextview.setTextColor(resources.getColor(R.color.dark_campaign_text_color))
                else
                    tabTextview.setTextColor(resources.getColor(R.color.grey_text_color))
            }

        }

        requireView().findViewById<TabLayout>(com.dorvovik.dorvovik.R.id.tabs_diamonds)?.let { tabs ->
            val listener = TabSelectedListener(this)
            // The tab layout's contains check keeps a second listener out of the list, but it only
            // matches when TabSelectedListener instances compare as equal.
            tabs.addOnTabSelectedListener(listener)
        }

        // Tied to the fragment's own lifecycle, unlike the diamondBalance observer above, which
        // follows viewLifecycleOwner.
        viewModel.diamondsAndDiamondsLiveData
            .observe(this, BalanceObserver<Any>(this))
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
        // The balance is requested again on every resume, so it refreshes each time the screen
        // returns.
        viewModel.getDiamondsAndDiamonds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Serves count pages and hands out the cached outer fragments. fm must be non-null, or the !!
     * throws.
     */
    private inner class DiamondsPagerAdapter(
        fm: FragmentManager?,
        private val count: Int
    ) :
        FragmentPagerAdapter(fm!!, 0) {

        /**
         * Position 0 gives the DescriptionFragment and every other position gives the
         * DiamondsSummaryFragment, each created once and kept in the outer fields.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (descriptionFragment == null) {
                        timber.log.Timber.tag(TAG).d("diamondsDescriptionFragment: ")
                        descriptionFragment = DescriptionFragment()
                    }
                    descriptionFragment
                }
                else -> {
                    if (summaryFragment == null) {
                        timber.log.Timber.tag(TAG).d("diamondsSummaryFragment: ")
                        summaryFragment = DiamondsSummaryFragment()
                    }
                    summaryFragment
                }
            }!!
        }

        /**
         * These titles match the labels of the tabs added by hand in onViewCreated.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "Description"
                else -> "Diamonds Summary"
            }
        }

        override fun getCount(): Int {
            return count
        }
    }

    /**
     * Exposes the lazily created view model to helpers, and the first call creates it.
     */
    fun getViewModel(): WalletViewModel {
        return viewModel
    }

}
