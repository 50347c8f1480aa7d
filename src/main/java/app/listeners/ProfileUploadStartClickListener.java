/*
 * Click handler that restarts a pending video upload from the profile page. It hides the retry and
 * close buttons and the progress banner, then starts UploadVideoService with the saved
 * "upload_data", unless the service is already running.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

public final class ProfileUploadStartClickListener implements View.OnClickListener {

    public final ProfilePage  activity;

    public ProfileUploadStartClickListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProfilePage activity = this.activity;
        // Each view is null-checked, so the handler does not fail when a view reference is null.
        Button resumeUploadButton = activity.retryUploadButton;
        if (resumeUploadButton != null) {
            resumeUploadButton.setVisibility(View.GONE);
        }

        Button discardUploadButton = activity.closeButton;
        if (discardUploadButton != null) {
            discardUploadButton.setVisibility(View.GONE);
        }

        RelativeLayout layout = activity.downloadProgressLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        if (!AppUtils.isServiceRunning(UploadVideoService.class, activity)) {
            Intent intent = new Intent(activity.getApplicationContext(), UploadVideoService.class);
            String data = Paper.book().read("upload_data");
            // Without saved upload data the service does not start, but the views hidden above
            // stay hidden and close_download is left unchanged.
            if (data == null || data.isEmpty()) {
                return;
            }

            intent.putExtra("upload_data", data);
            activity.startService(intent);
            // close_download is set to "no" only after the service start, undoing the "yes" that
            // the dismiss handlers write.
            Paper.book().write("close_download", "no");
        }
    }
}
