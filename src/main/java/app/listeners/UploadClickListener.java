/*
 * Restarts a video upload from the profile page. A tap hides the retry and cancel buttons and the
 * upload layout, where those views exist. Then, only if UploadVideoService is not running and
 * Paper holds non-empty upload_data, it starts the service with that data as an extra. It also
 * writes "no" to close_download.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

public final class UploadClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public UploadClickListener(final CurrentUserProfilePage currentUserProfilePage) {
page = currentUserProfilePage;
    }

    @Override
    public void onClick(View v) {
        if (page.uploadRetryButton != null)
            page.uploadRetryButton.setVisibility(View.GONE);
        if (page.uploadCancelButton != null)
            page.uploadCancelButton.setVisibility(View.GONE);
        if (page.uploadLayout != null)
            page.uploadLayout.setVisibility(View.GONE);

        // A tap while the service runs, or with no stored data, only hides the controls and starts
        // nothing.
        if (!AppUtils.isServiceRunning(UploadVideoService.class, page)) {
            Intent serviceIntent = new Intent(page.getApplicationContext(), UploadVideoService.class);
            final String pagerData = Paper.book().read("upload_data");
            if (pagerData != null && !pagerData.isEmpty()) {
                serviceIntent.putExtra("upload_data", pagerData);
                page.startService(serviceIntent);
                Paper.book().write("close_download", "no");
            }
        }
    }
}
