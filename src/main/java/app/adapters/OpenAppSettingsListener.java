/*
 * Dialog button handler that opens the system app-details settings screen for this app, using the
 * adapter's context both to name the package and to start the activity.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final HashtagListAdapter adapter;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        HashtagListAdapter hashtagListAdapter = this.adapter;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data must be a "package:" URI naming the app, so the settings action knows whose
        // details to show.
        intent.setData(Uri.fromParts("package", hashtagListAdapter.context.getPackageName(), null));
        hashtagListAdapter.context.startActivity(intent);
    }

    public OpenAppSettingsListener(HashtagListAdapter hashtagListAdapter) {
        this.adapter = hashtagListAdapter;
    }
}
