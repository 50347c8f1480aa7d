package app.live.room

import android.view.View
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

/**
 * OnClickListener that forwards the click to the live page.
 */
class ButtonClickListener(private val page: LivePage) : View.OnClickListener {
    /**
     * The clicked view is ignored; every click triggers the same page action.
     */
    override fun onClick(v: View?) {
        page.handleButtonClick()
    }
}
