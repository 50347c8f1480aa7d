/*
 * Runs when a remote config fetch finishes. On success it activates the fetched values. After
 * activation completes, it stores install_type as the update request code and asks the update
 * manager for update info, which is handed to UpdateInfoListener. A failed fetch does nothing.
 */
package app.base

import com.dorvovik.dorvovik.base.BaseUpdateCheckActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class UpdateCheckCompleteListener(
    private val activity: BaseUpdateCheckActivity,
    private val remoteConfig: FirebaseRemoteConfig
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            remoteConfig.activate().addOnCompleteListener {
            // This is set inside the activation callback so the fetched install_type is read, and
            // before the info request so UpdateInfoListener compares against it.
            BaseUpdateCheckActivity.setUpdateRequestCode(remoteConfig.getLong("install_type"))
            val appUpdateInfoTask = activity.getAppUpdateManager().appUpdateInfo
            val updateInfoListener = UpdateInfoListener(activity)
            appUpdateInfoTask.addOnSuccessListener(updateInfoListener)
            }
        }
    }
}
