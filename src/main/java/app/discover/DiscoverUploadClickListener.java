/*
 * Upload button on DiscoverPage: toggles the bottom bar, then opens UploadVideoPage. Login,
 * network and permission checks are not made here.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class DiscoverUploadClickListener implements View.OnClickListener {
    public final DiscoverPage discoverPage;

    public DiscoverUploadClickListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override
    public void onClick(View view) {
        DiscoverPage discoverPage2 = this.discoverPage;
        discoverPage2.toggleBottomBar();
        discoverPage2.startActivity(new Intent(discoverPage2, UploadVideoPage.class));
    }
}
