/*
 * Completes audio page setup when its player is prepared: it stores the duration in currentPage,
 * connects the progress seek bar to the page, and starts progressTask.
 */
package app.audio;

import android.media.MediaPlayer;
import android.os.Handler;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import java.util.Objects;

public final class UseAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final UseAudioPage UseAudioPage;

    public UseAudioPreparedListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        Objects.requireNonNull(UseAudioPage);
        UseAudioPage.currentPage = mediaPlayer.getDuration();
        UseAudioPage.progressSeekBar.setOnSeekBarChangeListener(UseAudioPage);
        Handler handler = UseAudioPage.handler;
        // A null handler, such as the one left after the upload click clears it, means
        // progressTask is not posted.
        if (handler != null) {
            handler.postDelayed(UseAudioPage.progressTask, 0);
        }
    }
}
