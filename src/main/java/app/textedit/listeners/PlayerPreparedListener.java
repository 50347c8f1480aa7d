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
    page.progressSeekBar.setOnSeekBarChangeListener(page);
    Handler handler = page.uiHandler;
    if (handler != null && page.progressUpdater != null) {
      // The first update runs right away and then reschedules itself.
      handler.postDelayed(page.progressUpdater, 0);
    }
  }
}
