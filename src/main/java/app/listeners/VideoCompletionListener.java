/*
 * Completion listener on the camera screen's media player that ends recording when playback
 * reaches the end.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.BaseCameraActivity;

import timber.log.Timber;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BaseCameraActivity activity;

    public VideoCompletionListener(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The player is rewound to the start so it is ready for the next play.
        activity.mediaPlayer.seekTo(0);
        Timber.tag(BaseCameraActivity.TAG).d("onStart onFinish: tick2");
        // Setting recordedTime to the full limit makes finishRecording treat the clip as filled to
        // the maximum length.
        activity.recordedTime = activity.recordingLimitMs;
        activity.finishRecording();
    }
}
