/*
 * When the page's audio player finishes playing, seeks that player back to the page's start
 * position and starts it again, so the clip keeps repeating.
 */
package app.textedit.listeners;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioCropPage page;

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.page.audioPlayer.seekTo(this.page.startSample);
        this.page.audioPlayer.start();
    }

    public AudioCompletionListener(AudioCropPage page) {
        this.page = page;
    }

}
