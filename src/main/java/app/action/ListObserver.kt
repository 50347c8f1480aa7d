/*
 * Reacts to each coupon list emission. A non-empty list shows the coupon section, is stored on the
 * page and is handed to the adapter for a full redraw. A null or empty list only hides the section
 * and keeps the previous list.
 */
package app.action

import androidx.lifecycle.Observer
import com.dorvovik.dorvovik.bolo_action.BoloActionPage
import com.dorvovik.dorvovik.bolo_action.model.Coupons

class ListObserver(private val page: BoloActionPage) : Observer<List<Coupons>> {

    override fun onChanged(dataList: List<Coupons>?) {
        if (!dataList.isNullOrEmpty()) {
            BoloActionPage.updateCouponsVisibility(page, true)
            page.coupons = dataList

            // The adapter must be set before the first non-empty list arrives, or the !! throws.
            page.adapter!!.apply {
                coupons = page.coupons
                notifyDataSetChanged()
            }
        } else {
            BoloActionPage.updateCouponsVisibility(page, false)
        }
    }

}
