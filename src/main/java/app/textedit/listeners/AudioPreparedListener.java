/*
 * Once a media player is prepared, stores it on the crop page as its video audio player and
 * records its duration, in milliseconds, as the page's end position.
 */
package app.textedit.listeners;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioCropPage page;

    @Override
    public final void onPrepared(MediaPlayer player) {
        this.page.videoAudioPlayer = player;
        this.page.endSample = this.page.videoAudioPlayer.getDuration();


    }

    public AudioPreparedListener(AudioCropPage page) {
        this.page = page;
    }

}
