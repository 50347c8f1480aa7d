/*
 * Click handler that hides the upload progress banner on the profile page and stores
 * "close_download" = "yes" in Paper storage. The layout is hidden only when the reference is
 * non-null, but the flag is written either way.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.ProfilePage;

import io.paperdb.Paper;

public final class ProfileDownloadDismissListener implements View.OnClickListener {

    public final ProfilePage  activity;

    public ProfileDownloadDismissListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProfilePage activity = this.activity;
        Paper.book().write("close_download", "yes");
        RelativeLayout layout = activity.downloadProgressLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
