/*
 * Click handler that hides the upload banner on the current user's profile and stores
 * "close_download" = "yes" in Paper storage, so the choice outlasts the view. The banner is hidden
 * only when the layout reference is non-null, but the flag is written either way.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

import io.paperdb.Paper;

public final class CurrentDownloadDismissListener implements View.OnClickListener {

    public final CurrentUserProfilePage activity;

    public CurrentDownloadDismissListener(CurrentUserProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage activity = this.activity;
        Paper.book().write("close_download", "yes");
        RelativeLayout layout = activity.uploadBanner;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
