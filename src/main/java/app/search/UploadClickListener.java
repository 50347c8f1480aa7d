/*
 * Hides the retry and close buttons and the upload banner, then, when UploadVideoService is not
 * already running, starts it with the saved "upload_data" string and resets "close_download" to
 * "no".
 */
package app.search;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.search.SearchResultsPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

public final class UploadClickListener implements View.OnClickListener {
    public final SearchResultsPage page;

    @Override
    public final void onClick(View v) {
        Intent intent;
        final SearchResultsPage page = this.page;
        if(page.retryButton != null) {
            page.retryButton.setVisibility(View.GONE);
        }

        if(page.closeButton != null) {
            page.closeButton.setVisibility(View.GONE);
        }

        if(page.downloadProgressLayout != null) {
            page.downloadProgressLayout.setVisibility(View.GONE);
        }

        // If the service is running or no non-empty upload data is saved, the click only hides the
        // views.
        if(!AppUtils.isServiceRunning(UploadVideoService.class, page)) {
            intent = new Intent(page.getApplicationContext(), UploadVideoService.class);
            String uploadData = (String)Paper.book().read("upload_data");
            if((uploadData != null)) {
                if(!uploadData.isEmpty()) {
                    intent.putExtra("upload_data", uploadData);
                    page.startService(intent);
                    // Written only after startService, so CloseDownloadListener's "yes" is cleared
                    // just when an upload starts.
                    Paper.book().write("close_download", "no");
                }
            }
        }
    }

    public UploadClickListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}
