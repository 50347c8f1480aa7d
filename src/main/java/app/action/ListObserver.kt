package app.action

import androidx.lifecycle.Observer
import com.dorvovik.dorvovik.bolo_action.BoloActionPage

class ListObserver(private val page: BoloActionPage) : Observer<List<Data>> {

    override fun onChanged(dataList: List<Data>?) {
        // Null and empty lists both hide the coupons and leave the previous adapter data in place.
        if (!dataList.isNullOrEmpty()) {
            BoloActionPage.updateCouponsVisibility(page, true)
            page.coupons = dataList

            page.adapter!!.apply {
                coupons = page.coupons
                notifyDataSetChanged()
            }
        } else {
            BoloActionPage.updateCouponsVisibility(page, false)
        }
    }

}
