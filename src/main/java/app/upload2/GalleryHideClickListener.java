/*
 * Closes the folder picker panel by setting it GONE, which removes it from layout;
 * FolderToggleClickListener opens it again.
 */
package app.upload2;

import android.view.View;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class GalleryHideClickListener implements View.OnClickListener {

    public final VideoGalleryPage page;

    public GalleryHideClickListener(VideoGalleryPage videoGalleryPage) {
        this.page = videoGalleryPage;
    }

    @Override
    public final void onClick(View v) {
        this.page.folderLayout.setVisibility(View.GONE);
    }
}
