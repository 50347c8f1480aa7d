/*
 * Loops the audio page's playback: when a track ends, it rewinds the page's own player field to
 * zero and starts it again, ignoring the player argument.
 */
package app.audio;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

public final class ReplayOnCompletion implements MediaPlayer.OnCompletionListener {
    public final UseAudioPage page;

    public ReplayOnCompletion(UseAudioPage page) {
        this.page = page;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        UseAudioPage page = this.page;
        page.mediaPlayer.seekTo(0);
        page.mediaPlayer.start();
    }
}
