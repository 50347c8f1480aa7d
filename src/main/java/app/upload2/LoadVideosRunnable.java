/*
 * Reads every video in shared external storage into VideoItems, newest id first, each with a mini
 * thumbnail and an mm:ss duration. Videos of at least one second are added to the page's allItems.
 * After each row it posts an AddVideoRunnable, and at the end, or if the query or cursor fails, it
 * posts an AddLastFolderRunnable. Both go through runOnUiThread so view work happens on the main
 * thread.
 */
package app.upload2;

import android.database.Cursor;
import android.provider.MediaStore;

import app.upload.gallery.model.VideoItem;

import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;

public final class LoadVideosRunnable implements Runnable {

    public final VideoGalleryPage page;

    public LoadVideosRunnable(VideoGalleryPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // Column positions 0 to 5 here match the getString indexes used below.
        String[] columns = new String[]{"_id", "artist", "title", "_data", "_display_name", "duration"};
        VideoGalleryPage page = this.page;
        Cursor cursor = page.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, "_id DESC");

        try {
            cursor.moveToFirst();

            do {
                try {
                    VideoItem item = new VideoItem();
                    item.id = cursor.getString(0);
                    item.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                            page.getContentResolver(),
                            cursor.getLong(cursor.getColumnIndex("_id")),
                            MediaStore.Video.Thumbnails.MINI_KIND,
                            null);
                    item.title = cursor.getString(2);
                    item.data = cursor.getString(3);
                    item.displayName = cursor.getString(4);
                    item.duration = cursor.getString(5);
                    // Example: 125400 ms gives 125 s, which is 2 minutes and 5 seconds, "02:05";
                    // %02d only pads, so 100 minutes shows as "100:00".
                    long durationMs = Long.parseLong(item.duration);
                    int minutes = (int) (durationMs / 1000L) / 60;
                    int seconds = (int) (durationMs / 1000L) % 60;
                    item.durationText = String.format("%02d:%02d", minutes, seconds);
                    // Videos shorter than one second are skipped
                    if (!item.durationText.equals("00:00")) {
                        page.allItems.add(item);
                    }

                    // Posted after parsing, so a row that throws posts no runnable, while a
                    // skipped short video still posts one.
                    page.runOnUiThread(new AddVideoRunnable(page));
                } catch (Exception e) {
                    timber.log.Timber.tag("VideoGalleryAct").d("run: %s", e.toString());
                }
            } while (cursor.moveToNext());

            page.runOnUiThread(new AddLastFolderRunnable(page));
            cursor.close();
        } catch (Exception e) {
            page.runOnUiThread(new AddLastFolderRunnable(page));
            e.printStackTrace();
        }
    }
}
