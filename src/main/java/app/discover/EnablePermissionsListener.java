package app.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorvovik.dorvovik.discover.CampaignPage;

/**
 * Positive button of the campaign page's permission dialog: opens this app's system settings page
 * so the user can grant the permissions.
 */
public final class EnablePermissionsListener implements DialogInterface.OnClickListener {
    public final CampaignPage page;

    public EnablePermissionsListener(CampaignPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", page.getPackageName(), null));
        page.startActivity(intent);
    }
}
