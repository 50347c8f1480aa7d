/*
 * Rotates the thumbnail image a quarter turn clockwise on each click; it first pauses the video
 * and shows the thumbnail so the change is visible.
 */
package app.picker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

public final class ThumbnailRotateListener implements View.OnClickListener {
    public final ThumbnailNewPage activity;

    public ThumbnailRotateListener(ThumbnailNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThumbnailNewPage activity = this.activity;
        // The angle is set to 90 on every click, but the rotated bitmap replaces the source, so
        // turns add up: two clicks give 180 degrees and four return to the start.
        activity.rotation = 90;
        try {
            activity.thumbnailView.setVisibility(View.VISIBLE);
            activity.videoView.setVisibility(View.GONE);
            activity.videoView.pause();
            Bitmap source = activity.thumbnailBitmap;
            float degrees = activity.rotation;
            Bitmap bitmap;
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // A 90-degree turn swaps width and height, so a 1920x1080 image becomes 1080x1920;
                // the true flag filters the scaled pixels.
                bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            // If rotating fails, the current bitmap and the image view stay as they were.
            if (bitmap != null) {
                activity.thumbnailView.setImageBitmap(bitmap);
                activity.thumbnailBitmap = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
