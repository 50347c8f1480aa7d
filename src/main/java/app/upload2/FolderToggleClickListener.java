/*
 * Toggles the folder picker panel. Each time it opens, a new FolderAdapter is built from the
 * current folders and the selected folder index, so folders added since the last opening appear,
 * and the page becomes the adapter's listener.
 */
package app.upload2;

import android.view.View;

import app.upload.adapters.FolderAdapter;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class FolderToggleClickListener implements View.OnClickListener {

    public final VideoGalleryPage page;

    public FolderToggleClickListener(VideoGalleryPage videoGalleryPage) {
        this.page = videoGalleryPage;
    }

    @Override
    public final void onClick(View v) {
        VideoGalleryPage page = this.page;
        if (page.folderLayout.getVisibility() == View.VISIBLE) {
            // GONE also removes the panel from layout, so it takes no space.
            page.folderLayout.setVisibility(View.GONE);
        } else {
            page.folderLayout.setVisibility(View.VISIBLE);
            page.mediaLoader = new FolderAdapter(page.folders, page, page.selectedFolderIndex);
            app.util.helpers.AppHelpers.setLinearLayoutManager(1, false, page.folderNameRecycler);
            page.folderNameRecycler.setAdapter(page.mediaLoader);
            page.mediaLoader.listener = page;
        }
    }
}
