/*
 * Handles the retry tap on the campaign page's upload banner. It hides the retry and close buttons
 * and the banner, then starts the upload service again from the saved upload data.
 */
package app.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.discover.CampaignPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

import app.util.AppUtils;

public final class UploadServiceClick
        implements View.OnClickListener {
    public final CampaignPage page;

    public UploadServiceClick(CampaignPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Button retryButton = page.retryButton;
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
        Button dismissButton = page.closeButton;
        if (dismissButton != null) {
            dismissButton.setVisibility(View.GONE);
        }
        RelativeLayout uploadLayout = page.downloadProgressLayout;
        if (uploadLayout != null) {
            uploadLayout.setVisibility(View.GONE);
        }
        // The service starts only when it is not already running and Paper holds non-empty
        // upload_data; otherwise the tap just hides the banner.
        if (!AppUtils.isServiceRunning(UploadVideoService.class, page)) {
            Intent intent = new Intent(page.getApplicationContext(), UploadVideoService.class);
            String uploadData = Paper.book().read("upload_data");
            if (uploadData != null && !uploadData.isEmpty()) {
                intent.putExtra("upload_data", uploadData);
                page.startService(intent);
                // close_download goes back to "no" only after the service starts, which undoes the
                // "yes" written by the close tap.
                Paper.book().write("close_download", "no");
            }
        }
    }
}
