package app.textedit.listeners;

import android.media.MediaPlayer;
import android.os.Handler;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Attaches the seek bar listener and starts progress updates once the player is prepared. */
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

  public final AudioCropPage page;

  public PlayerPreparedListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    page.seekBar.setOnSeekBarChangeListener(page);
    Handler handler = page.progressHandler;
    if (handler != null && page.progressRunnable != null) {
      // The first update runs right away and then reschedules itself.
      handler.postDelayed(page.progressRunnable, 0);
    }
  }
}
