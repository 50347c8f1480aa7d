/*
 * Follows install progress for the activity that the holder supplies. A DOWNLOADED status asks
 * BaseUpdateCheckActivity to show its downloaded snackbar, an INSTALLED status unregisters this
 * listener from the activity's update manager, and every other status is only logged.
 */
package app.base

import com.dorvovik.dorvovik.base.BaseUpdateCheckActivity
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class InstallStateListener (private val holder: ActivityHolder): InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        when {
            state.installStatus() == InstallStatus.DOWNLOADED -> {
                BaseUpdateCheckActivity.showUpdateDownloadedSnackbar(holder.getActivity())
            }
            state.installStatus() == InstallStatus.INSTALLED -> {
                // Once removed here, this listener receives no status updates after INSTALLED.
                holder.getActivity().getAppUpdateManager().unregisterListener(this)
            }
            else -> "InstallStateUpdatedListener: state: ${state.installStatus()}".logMsg(holder.getActivity().getLogTag())
        }
    }

}
