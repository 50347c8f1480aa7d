/*
 * Dismisses the upload/download progress overlay on the trending page and stores a
 * "close_download" marker in Paper's default book.
 */
package app.feed;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

public final class CloseDownloadClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public CloseDownloadClickListener(TrendingFollowingPage trendingfollowingpage) {
        this.page = trendingfollowingpage;
    }

    @Override
    public final void onClick(View view) {
        // The marker is written before the null check, so it is stored even when the overlay view
        // does not exist.
        Paper.book().write("close_download", "yes");
        RelativeLayout downloadLayout = page.downloadProgressLayout;
        if (downloadLayout != null) {
            downloadLayout.setVisibility(View.GONE);
        }
    }
}
