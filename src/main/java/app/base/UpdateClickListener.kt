/*
 * On a click, asks the activity's update manager to complete an already downloaded flexible
 * update, which installs it and restarts the app.
 */
package app.base

import android.view.View
import com.dorvovik.dorvovik.base.BaseUpdateCheckActivity

class UpdateClickListener(private val activity: BaseUpdateCheckActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.getAppUpdateManager().completeUpdate()
    }
}
