/*
 * Click handler that hides the banner's views, each only if it exists, and then restarts
 * UploadVideoService with the string stored in the Paper book under upload_data.
 */
package app.landing;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.landing.LandingPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

/**
 * Retry button of the upload banner: hides the banner and starts the upload service again with
 * the stored upload, unless it is already running.
 */
public final class UploadResumeClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public UploadResumeClickListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(View v) {
        LandingPage page = this.landingPage;
        if (page.retryUploadButton != null) {
            page.retryUploadButton.setVisibility(View.GONE);
        }
        if (page.closeDownloadButton != null) {
            page.closeDownloadButton.setVisibility(View.GONE);
        }
        if (page.downloadProgressLayout != null) {
            page.downloadProgressLayout.setVisibility(View.GONE);
        }
        // The running check stops a second start while the service is uploading; the banner is
        // hidden either way.
        if (!AppUtils.isServiceRunning(UploadVideoService.class, page)) {
            String uploadData = Paper.book().read("upload_data");
            // Nothing starts when no upload was stored or when the stored string is empty.
            if (uploadData != null && !uploadData.isEmpty()) {
                Intent intent = new Intent(page.getApplicationContext(), UploadVideoService.class);
                intent.putExtra("upload_data", uploadData);
                page.startService(intent);
                // close_download is set to "no" only after the service has been started.
                Paper.book().write("close_download", "no");
            }
        }
    }
}
