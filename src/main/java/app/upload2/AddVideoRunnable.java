/*
 * Shows the next loaded video in the gallery, one per run on the UI thread. It takes the allItems
 * entry at counter, appends it to folderItems, counts it in its folder's entry and advances
 * counter. The first time a directory is seen, a folder entry is created with a count of 1 and
 * this video's thumbnail. Any exception, such as counter running past allItems, is logged and the
 * run stops there.
 */
package app.upload2;

import app.upload.gallery.model.MediaThumbnail;
import app.upload.gallery.model.VideoItem;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

import java.util.Objects;

public final class AddVideoRunnable implements Runnable {

    public final VideoGalleryPage page;

    public AddVideoRunnable(VideoGalleryPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        VideoGalleryPage page = this.page;
        int i = VideoGalleryPage.DEFAULT_ZERO;
        Objects.requireNonNull(page);
        timber.log.Timber.tag("VideoGalleryAct").i("addVideo");

        try {
            // Throws when allItems is empty, which sends the run to the catch before anything is
            // added.
            page.allItems.get(0).data.split("/");
            page.folderNameText.setText("All");
            VideoItem video = page.allItems.get(page.counter);
            page.folderItems.add(video);
            // The folder name is the parent directory of the video file
            String[] parts = video.data.split("/");
            boolean found = false;

            for (int index = 0; index < page.folders.size(); ++index) {
                // Example: "/storage/emulated/0/DCIM/Camera/a.mp4" has "Camera" as its
                // second-to-last part, and that name is compared with each existing folder path.
                if (page.folders.get(index).path.equals(parts[parts.length - 2])) {
                    page.folders.get(index).index = page.folders.get(index).index + 1;
                    found = true;
                    break;
                }
            }

            if (!found) {
                MediaThumbnail folder = new MediaThumbnail();
                folder.path = parts[parts.length - 2];
                folder.index = 1;
                folder.thumbnail = video.thumbnail;
                page.folders.add(folder);
            }

            // counter advances only after a successful add, so after a failed run the next run
            // tries the same item again.
            ++page.counter;
            page.mediaAdapter.notifyItemInserted(page.folderItems.size() - 1);
        } catch (Exception e) {
            timber.log.Timber.tag("VideoGalleryAct").e("addVideo %s", e.toString());
        }

    }
}
