/*
 * Dialog button listener that builds an APPLICATION_DETAILS_SETTINGS intent for the page's own
 * package and starts it from the page. Which dialog button was pressed is ignored.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's system settings screen so the user can grant the permissions (recording,
 * campaign upload).
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final Activity page;

    public PermissionSettingsListener(Activity page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI chooses which app's details screen opens, here the page's own package.
        intent.setData(Uri.fromParts("package", page.getPackageName(), null));
        page.startActivity(intent);
    }
}
