/*
 * Calls toggleAddMenu(false) on the page, where the other listeners here pass true, and then
 * starts UploadVideoPage.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadPageClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public UploadPageClickListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.toggleAddMenu(false);
        Intent i = new Intent(page, UploadVideoPage.class);
        page.startActivity(i);
    }
}
