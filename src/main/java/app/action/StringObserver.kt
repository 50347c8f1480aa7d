/*
 * Stores each non-null emitted string as the page's videoUrl. Null emissions leave the previous
 * value unchanged.
 */
package app.action

import androidx.lifecycle.Observer
import com.dorvovik.dorvovik.bolo_action.BoloActionPage

class StringObserver(private val page: BoloActionPage) : Observer<String> {

    override fun onChanged(videoHashID: String?) {
        videoHashID?.let {
            page.videoUrl = it
        }
    }

}
