/*
 * Restarts an upload. It hides the retry and close buttons and the banner, then starts
 * UploadVideoService with the saved upload_data unless that service is already running.
 */
package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.dorvovik.dorvovik.activity.ChallengePage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

public final class StartUploadClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) {
        ChallengePage page = this.page;
        Button button = page.retryUploadButton;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        Button button2 = page.closeButton;
        if (button2 != null) {
            button2.setVisibility(View.GONE);
        }
        RelativeLayout relativeLayout = page.downloadProgressLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        // A running service is left alone, so repeated taps do not start a second upload.
        if (!AppUtils.isServiceRunning(UploadVideoService.class, page)) {
            Intent intent = new Intent(page.getApplicationContext(), UploadVideoService.class);
            String str = Paper.book().read("upload_data");
            // Nothing starts when no upload data is stored or the data is empty, but the views
            // stay hidden either way.
            if (str != null && !str.isEmpty()) {
                intent.putExtra("upload_data", str);
                page.startService(intent);
                // Resets the flag that CloseDownloadClickListener sets to yes.
                Paper.book().write("close_download", "no");
            }
        }
    }

    public StartUploadClickListener(ChallengePage page) {
        this.page = page;
    }

}
