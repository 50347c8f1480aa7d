/*
 * Handles the tap that restarts an upload. retryUploadButton, closeButton and
 * downloadProgressLayout are each hidden when present. UploadVideoService then starts with the
 * stored "upload_data", but only if no instance is running.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

import app.util.AppUtils;

// Hides the upload prompt views and starts the upload service with the
// pending upload data when the service is not already running.
public final class UploadServiceStarter implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public UploadServiceStarter(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Each view is null-checked on its own, so a missing one does not stop the others from
        // being hidden.
        if (page.retryUploadButton != null) {
            page.retryUploadButton.setVisibility(View.GONE);
        }

        if (page.closeButton != null) {
            page.closeButton.setVisibility(View.GONE);
        }
        if (page.downloadProgressLayout != null) {
            page.downloadProgressLayout.setVisibility(View.GONE);
        }
        if (!AppUtils.isServiceRunning(UploadVideoService.class, page)) {
            Intent mIntent = new Intent(page.getApplicationContext(), UploadVideoService.class);
            String uploadProductData = Paper.book().read("upload_data");
            // With no stored upload data the views stay hidden, but no service starts and
            // close_download is left unchanged.
            if (uploadProductData != null && !uploadProductData.isEmpty()) {
                mIntent.putExtra("upload_data", uploadProductData);
                page.startService(mIntent);
                // close_download is written as "no" only after startService has been called.
                Paper.book().write("close_download", "no");
            }
        }
    }
}
