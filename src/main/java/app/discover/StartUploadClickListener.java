/*
 * Restarts a pending upload from the discover page. It hides the retry button, close button and
 * progress banner, then starts UploadVideoService with the saved "upload_data" string, unless the
 * service is already running or no data is stored.
 */
package app.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import app.util.AppUtils;

import io.paperdb.Paper;

public final class StartUploadClickListener
implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        Button retryUploadButton = this.page.retryUploadButton;
        if (retryUploadButton != null) {
            retryUploadButton.setVisibility(View.GONE);
        }
        Button closeButton = this.page.closeButton;
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        RelativeLayout downloadProgressLayout = this.page.downloadProgressLayout;
        if (downloadProgressLayout != null) {
            downloadProgressLayout.setVisibility(View.GONE);
        }
        // The running check prevents a second service instance from starting the same upload
        // twice.
        if (!AppUtils.isServiceRunning(UploadVideoService.class, this.page)) {
            Intent intent = new Intent(this.page.getApplicationContext(), UploadVideoService.class);
            String string2 = (String) Paper.book().read("upload_data");
            // A null or empty saved payload means nothing is left to upload, so no service is
            // started and "close_download" is left unchanged.
            if (string2 != null && !string2.isEmpty()) {
                intent.putExtra("upload_data", string2);
                this.page.startService(intent);
                // "close_download" is written as "no" only after the service has started.
                Paper.book().write("close_download", "no");
            }
        }
    }

    public StartUploadClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}
