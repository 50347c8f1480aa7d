/*
 * Links a tab row to the wallet page's diamonds pager: selecting a tab moves the pager to that
 * tab's position, and the tab's text label switches between a highlight color when selected and
 * grey when not.
 */
package app.history.adapter

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage
import com.google.android.material.tabs.TabLayout

class WalletTabListener(val page: WalletPage) : TabLayout.OnTabSelectedListener {
	override fun onTabSelected(tab: TabLayout.Tab) {
		val pager = page.findViewById<ViewPager>(R.id.view_pager_diamonds)
		// If the page has no view with this id, the lookup yields null and only the label color
		// changes.
		pager?.let { it.currentItem = tab.position }
		(tab.customView as TextView?)?.let {
			it.setTextColor(page.resources.getColor(com.dorvovik.bolo.R.color.dark_campaign_text_color))
		}
	}

	override fun onTabUnselected(tab: TabLayout.Tab) {
		(tab.customView as TextView?)?.let {
			it.setTextColor(page.resources.getColor(com.dorvovik.bolo.R.color.grey_text_color))
		}
	}

	override fun onTabReselected(tab: TabLayout.Tab) {}
}
