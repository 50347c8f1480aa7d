/*
 * Implemented by listeners that need to call back into a BaseUpdateCheckActivity.
 */
package app.base

import com.dorvovik.dorvovik.base.BaseUpdateCheckActivity

/** Gives a listener the activity whose in-app update it follows. */
interface ActivityHolder {
    fun getActivity(): BaseUpdateCheckActivity
}
