/*
 * Handles the close tap on the discover page's download banner. It saves close_download as "yes"
 * in Paper storage, the same key the upload retry tap sets back to "no", and then hides the banner
 * if the page has one.
 */
package app.discover;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.discover.DiscoverPage;

import io.paperdb.Paper;

public final class CloseDownloadClick
        implements View.OnClickListener {
    public final DiscoverPage page;

    public CloseDownloadClick(DiscoverPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Paper.book().write("close_download", "yes");
        RelativeLayout downloadBanner = page.downloadProgressLayout;
        if (downloadBanner != null) {
            downloadBanner.setVisibility(View.GONE);
        }
    }
}
