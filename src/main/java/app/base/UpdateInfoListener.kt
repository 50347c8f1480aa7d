/*
 * Decides what to do with the update info returned by the update manager. When an update is
 * available, the request code stored on BaseUpdateCheckActivity picks the flow, and a flow is used
 * only if the info allows that update type. A flexible flow first registers the activity's install
 * state listener. Either flow is then started for a result. In every other case, including no
 * update available, an unmatched code or a failed start, the activity falls back to
 * checkAppVersion.
 */
package app.base

import android.content.IntentSender
import com.dorvovik.dorvovik.base.BaseUpdateCheckActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener

class UpdateInfoListener(private val activity: BaseUpdateCheckActivity) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        "checkForAppUpdate-checking if update available appUpdateInfo $appUpdateInfo".logMsg(
            activity.getLogTag(), DEBUG
        )
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            "checkForAppUpdate-update available".logMsg(activity.getLogTag(), DEBUG)
            try {
                // The value stays null when no branch matches, and that skips both the listener
                // registration and the update flow below.
                var installType: Int? = null
                // the configured install type: 103 asks for an immediate update, 102 for a flexible one
                if (BaseUpdateCheckActivity.getUpdateRequestCode() == 103L && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateOptions.defaultOptions(
                            AppUpdateType.IMMEDIATE
                        )
                    )
                ) {
                    installType = AppUpdateType.IMMEDIATE
                } else if (BaseUpdateCheckActivity.getUpdateRequestCode() == 102L && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateOptions.defaultOptions(
                            AppUpdateType.FLEXIBLE
                        )
                    )
                ) {
                    installType = AppUpdateType.FLEXIBLE
                } else {
                    // Reached when the configured code and the allowed types do not line up, for
                    // example code 103 while only FLEXIBLE is allowed.
                    activity.checkAppVersion()
                }
                if (installType != null && installType == AppUpdateType.FLEXIBLE) {
                    // The listener is registered before the flow starts so the flexible download's
                    // progress, including DOWNLOADED, reaches it.
                    activity.getAppUpdateManager().registerListener(activity.getInstallStateListener())
                }
                "checkForAppUpdate installType $installType".logMsg(activity.getLogTag(), DEBUG)
                if (installType != null) {
                    // 1991 is the request code the activity will receive with the flow's result.
                    activity.getAppUpdateManager().startUpdateFlowForResult(
                        appUpdateInfo,
                        installType,
                        activity,
                        1991
                    )
                }
            } catch (exception: IntentSender.SendIntentException) {
                "checkForAppUpdate $exception".logMsg(activity.getLogTag(), ERROR)
                // If the update flow cannot be launched, the same version check runs as when no
                // update applies.
                activity.checkAppVersion()
            }
        } else {
            // No update is available, so only the activity's own version check runs.
            activity.checkAppVersion()
        }
    }

}
