/*
 * Makes the crop preview loop: each time playback finishes, the player seeks back to the page's
 * startOffset and starts again, rather than restarting from position zero.
 */
package app.audio;

import android.media.MediaPlayer;

public final class AudioCropCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropCompletionListener(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AudioCropPage2 AudioCropPage2 = this.AudioCropPage2;
        AudioCropPage2.mediaPlayer.seekTo(AudioCropPage2.startOffset);
        AudioCropPage2.mediaPlayer.start();
    }
}
