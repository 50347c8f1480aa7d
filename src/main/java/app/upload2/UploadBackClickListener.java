/*
 * Routes a click on the upload page's back control to the page's onBackPressed, the same path both
 * dialog listeners use.
 */
package app.upload2;

import android.view.View;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadBackClickListener implements View.OnClickListener {

    public final UploadVideoPage page;

    public UploadBackClickListener(UploadVideoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        this.page.onBackPressed();
    }
}
