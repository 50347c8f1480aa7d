package app.diamonds

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvovik.dorvovik.R
import com.google.android.material.tabs.TabLayout

class TabSelectedListener(diamondsFragment: DiamondsFragment) :
    TabLayout.d {
    val fragment = diamondsFragment

    /**
     * Selecting a tab moves the pager to that tab's position and gives its custom TextView the
     * highlight colour.
     */
    override fun b(tab: TabLayout.g) {
        //clicked on a new tab, so switch to page showed by the tab
        fragment.requireView().findViewById<ViewPager>(R.id.view_pager_diamonds)
            ?.currentItem = tab.d
        var textview: TextView? = null
        // The cast accepts null, so a tab with no custom view is skipped without an error.
        textview = tab.e as TextView?
        textview?.setTextColor(fragment.resources.getColor(com.dorvovik.bolo.R.color.dark_campaign_text_color))
    }

    /**
     * The tab that loses selection goes back to grey, so only one tab stays highlighted.
     */
    override fun c(tab: TabLayout.g) {
        var textview: TextView? = null
        textview = tab.e as TextView?
        textview?.setTextColor(fragment.resources.getColor(com.dorvovik.bolo.R.color.grey_text_color))
    }

    override fun a(tab: TabLayout.g) {}
}
