/*
 * Toggles the thumbnail screen between playing the video and showing the still thumbnail, and
 * swaps which of the two views is visible.
 */
package app.picker;

import android.view.View;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ThumbnailNewPage activity;

    public PlayPauseClickListener(ThumbnailNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThumbnailNewPage activity = this.activity;
        // Pausing shows the thumbnail and hides the video, and starting does the reverse, so
        // exactly one of the two views is shown after each click.
        if (activity.videoView.isPlaying()) {
            activity.thumbnailView.setVisibility(View.VISIBLE);
            activity.videoView.setVisibility(View.GONE);
            activity.videoView.pause();
        } else {
            activity.thumbnailView.setVisibility(View.GONE);
            activity.videoView.setVisibility(View.VISIBLE);
            activity.videoView.start();
        }
    }
}
