/*
 * Sends a click on the gallery's back control to the page's own onBackPressed handling, so both
 * back routes behave the same way.
 */
package app.upload2;

import android.view.View;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class GalleryBackClickListener implements View.OnClickListener {

    public final VideoGalleryPage page;

    public GalleryBackClickListener(VideoGalleryPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        this.page.onBackPressed();
    }
}
