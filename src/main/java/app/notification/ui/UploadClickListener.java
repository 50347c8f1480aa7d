/*
 * Restarts a pending video upload from a NotificationPage. It hides the retry, close and progress
 * views, then starts UploadVideoService with the saved upload data if that service is not already
 * running. After a start it sets the Paper key close_download to "no", the opposite of what
 * CloseDownloadClickListener writes.
 */
package app.notification.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.dorvovik.dorvovik.notification.NotificationPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import io.paperdb.Paper;

public final class UploadClickListener implements View.OnClickListener {
    public final NotificationPage page;

    public UploadClickListener(NotificationPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        NotificationPage nofV = page;
        Button button = nofV.retryUploadButton;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        Button button2 = nofV.closeButton;
        if (button2 != null) {
            button2.setVisibility(View.GONE);
        }
        RelativeLayout relativeLayout = nofV.downloadProgressLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        // Because a running service is skipped, a second tap does not deliver the upload data
        // again.
        if (!AppUtils.isServiceRunning(UploadVideoService.class, nofV)) {
            Intent serviceIntent = new Intent(nofV.getApplicationContext(), UploadVideoService.class);
            String str = (String) Paper.book().read("upload_data");
            // Nothing starts when no upload data is saved or it is empty, and the flag is then
            // left as it was.
            if (str != null && !str.isEmpty()) {
                serviceIntent.putExtra("upload_data", str);
                nofV.startService(serviceIntent);
                Paper.book().write("close_download", "no");
            }
        }
    }
}
