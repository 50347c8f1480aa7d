/*
 * Keeps the diamonds pager and the tab labels in step. Selecting a tab moves the ViewPager to that
 * position and colors the tab's TextView dark, unselecting a tab colors it grey, and reselecting
 * does nothing.
 */
package app.diamonds

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvovik.dorvovik.R
import com.google.android.material.tabs.TabLayout

class TabSelectedListener(diamondsFragment: DiamondsFragment) :
    TabLayout.OnTabSelectedListener {
    val fragment = diamondsFragment

    override fun onTabSelected(tab: TabLayout.Tab) {
        //clicked on a new tab, so switch to page showed by the tab
        fragment.requireView().findViewById<ViewPager>(R.id.view_pager_diamonds)
            ?.currentItem = tab.position
        var textview: TextView? = null
        // customView is the TextView set up in DiamondsFragment, and a tab without one is skipped
        // by the safe call.
        textview = tab.customView as TextView?
        textview?.setTextColor(fragment.resources.getColor(com.dorvovik.bolo.R.color.dark_campaign_text_color))
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        var textview: TextView? = null
        textview = tab.customView as TextView?
        textview?.setTextColor(fragment.resources.getColor(com.dorvovik.bolo.R.color.grey_text_color))
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
