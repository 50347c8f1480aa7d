/*
 * Closes the live page by finishing its activity whenever the attached view is clicked.
 */
package app.live.room

import android.view.View
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

class CloseClickListener(val page: LivePage) : View.OnClickListener {
    override fun onClick(v: View?) {
        page.finish()
    }
}
