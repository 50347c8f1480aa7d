/*
 * Opens the system's app-details settings screen for this app when its dialog button is pressed;
 * the dialog and the button are ignored.
 */
package app.upload2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

import java.util.Objects;

public final class UploadSettingsClickListener implements DialogInterface.OnClickListener {

    public final UploadVideoPage page;

    public UploadSettingsClickListener(UploadVideoPage uploadVideoPage) {
        this.page = uploadVideoPage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which1) {
        // Opens the app's system settings screen
        Activity activity = this.page;
        Objects.requireNonNull(activity);
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package:" URI holding the app's own package name selects which app's details screen
        // opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
