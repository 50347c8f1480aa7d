package app.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorvovik.dorvovik.activity.ChallengePage;

/**
 * Opens this app's system settings screen so the user can grant the recording permissions.
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final ChallengePage page;

    public PermissionSettingsListener(ChallengePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", page.getPackageName(), null));
        page.startActivity(intent);
    }
}
