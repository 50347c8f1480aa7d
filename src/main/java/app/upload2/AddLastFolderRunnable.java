/*
 * Completes the folder list on the UI thread once video loading ends: it hides the progress view,
 * puts an "All" entry first and appends a "More Videos ..." entry last.
 */
package app.upload2;

import android.view.View;

import app.upload.gallery.model.MediaThumbnail;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

import java.util.Objects;

public final class AddLastFolderRunnable implements Runnable {

    public final VideoGalleryPage page;

    public AddLastFolderRunnable(VideoGalleryPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        VideoGalleryPage page = this.page;
        int i = VideoGalleryPage.DEFAULT_ZERO;
        Objects.requireNonNull(page);
        timber.log.Timber.tag("VideoGalleryAct").i("addLastFolder");
        page.progressLayout.setVisibility(View.INVISIBLE);
        MediaThumbnail allFolder = new MediaThumbnail();
        allFolder.path = "All";
        // index serves as a video count, so 12 loaded videos give "All" a count of 12.
        allFolder.index = page.allItems.size();
        page.folders.add(0, allFolder);
        MediaThumbnail moreFolder = new MediaThumbnail();
        moreFolder.path = "More Videos ...";
        moreFolder.index = 0;
        page.folders.add(moreFolder);
    }
}
