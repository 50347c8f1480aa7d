/*
 * Runs when the camera activity's media player finishes. It rewinds the player and treats the
 * recording as having reached its time limit.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.BaseCameraActivity;

import timber.log.Timber;

public final class CameraCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BaseCameraActivity activity;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Rewinds to the start, so the track can play again from zero.
        activity.mediaPlayer.seekTo(0);
        Timber.tag(BaseCameraActivity.TAG).d("onFinish: tick2");
        // recordedTime is set to the limit before the handler runs, so any read of recordedTime
        // inside handleCaptureLimitReached sees the full limit.
        activity.recordedTime = activity.recordingLimitMs;

        activity.handleCaptureLimitReached();
    }

    public CameraCompletionListener(BaseCameraActivity activity) {
        this.activity = activity;
    }
}
