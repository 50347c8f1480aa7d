/*
 * Starts the thumbnail screen's video as soon as the media player reports it is prepared, so
 * playback begins without a tap.
 */
package app.picker;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ThumbnailNewPage activity;

    public VideoPreparedListener(ThumbnailNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
    }
}
