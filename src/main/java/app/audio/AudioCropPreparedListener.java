/*
 * Finishes crop setup once the player is prepared: it records the duration as endOffset, routes
 * seek bar changes to the page, and starts the progress updater.
 */
package app.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import timber.log.Timber;

import java.util.Objects;

public final class AudioCropPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropPreparedListener(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AudioCropPage2 AudioCropPage2 = this.AudioCropPage2;
        Objects.requireNonNull(AudioCropPage2);
        Timber.tag("AudioCropTest").d("setOnPreparedListener: ");
        AudioCropPage2.endOffset = mediaPlayer.getDuration();
        // The seek bar listener is attached here, after preparation, so the page handles seek
        // changes only once the duration is known.
        AudioCropPage2.seekBar.setOnSeekBarChangeListener(AudioCropPage2);
        Handler handler = AudioCropPage2.handler;
        // A null handler skips the progress updater; a zero delay queues it to run as soon as the
        // handler's queue allows.
        if (handler != null) {
            handler.postDelayed(AudioCropPage2.progressUpdater, 0);
        }
    }
}
