/*
 * Each update looks up the count view on the page by id. A success with n entries, where n is
 * above zero, sets the view's text to n, so three requests show "3". Loading and null updates
 * leave the badge as it was.
 */
package app.live.room

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.live.agora.config.data.model.LanritorRequest
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

/**
 * Shows the number of lanritor requests in a badge and hides it when the list is empty or loading
 * failed.
 */
class LanritorCountObserver(val page: LivePage) : Observer<Resource<List<LanritorRequest>>> {
    override fun onChanged(it: Resource<List<LanritorRequest>>?) {
        when (it?.status) {
            SUCCESS -> {
                val listPeopleRequestedForLanritor = it.data
                if (listPeopleRequestedForLanritor?.size!! > 0) {

                    page.findViewById<TextView>(R.id.iv_list_lanritor_count).text = it.data.size.toString()
                    page.findViewById<TextView>(R.id.iv_list_lanritor_count).visibility = View.VISIBLE

                } else {
                    // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
                    page.findViewById<TextView>(R.id.iv_list_lanritor_count).visibility = View.GONE

                }

            }
            ERROR -> {
                // An error hides the badge even if an earlier success showed a count.
                page.findViewById<TextView>(R.id.iv_list_lanritor_count).visibility = View.GONE
            }
            else -> {}
        }
    }
}
