/*
 * Handles a tap that dismisses the download progress panel on a NotificationPage by saving "yes"
 * under "close_download" in the Paper store and hiding the page's downloadProgressLayout.
 */
package app.notification.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.notification.NotificationPage;

import io.paperdb.Paper;

public final class CloseDownloadClickListener implements View.OnClickListener {
    public final NotificationPage page;

    public CloseDownloadClickListener(NotificationPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        NotificationPage nofV = page;
        // The flag is written before the null check, so it is saved even when the layout view is
        // absent. UploadClickListener sets this key back to "no" once an upload starts.
        Paper.book().write("close_download", "yes");
        RelativeLayout relativeLayout = nofV.downloadProgressLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
    }
}
