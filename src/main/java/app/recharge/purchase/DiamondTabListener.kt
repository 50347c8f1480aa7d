/*
 * Keeps a diamond ViewPager in step with a TabLayout and recolours the tab labels: selecting a tab
 * moves the pager to its position and darkens its text, unselecting greys the text, and
 * reselecting does nothing.
 */
package app.recharge.purchase

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity
import com.google.android.material.tabs.TabLayout

class DiamondTabListener(private val activity: MakePurchaseActivity) : TabLayout.OnTabSelectedListener {
  override fun onTabReselected(tab: TabLayout.Tab) = Unit
  override fun onTabSelected(tab: TabLayout.Tab) {
    activity.findViewById<ViewPager>(R.id.view_pager_diamonds)?.apply {
      setCurrentItem(tab.position)
    }
    // A null custom view yields null and is skipped, but a custom view of any other type makes
    // this cast throw ClassCastException.
    val tabTextView = tab.customView as TextView?
    tabTextView?.apply {
      setTextColor(activity.resources.getColor(com.dorvovik.bolo.R.color.dark_campaign_text_color))
    }
  }
  override fun onTabUnselected(tab: TabLayout.Tab) {
    val tabTextView = tab.customView as TextView?
    tabTextView?.apply {
      setTextColor(activity.resources.getColor(com.dorvovik.bolo.R.color.grey_text_color))
    }
  }

}
