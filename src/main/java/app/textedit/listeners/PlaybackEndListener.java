/*
 * When playback completes, stores that player in videoAudioPlayer, which ProgressUpdateRunnable
 * checks before updating. It then restarts the player from zero, so playback loops.
 */
package app.textedit.listeners;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Keeps the completed player and restarts playback from the beginning. */
public final class PlaybackEndListener implements MediaPlayer.OnCompletionListener {

  public final AudioCropPage page;

  public PlaybackEndListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    page.videoAudioPlayer = mp;
    page.videoAudioPlayer.seekTo(0);
    page.videoAudioPlayer.start();
  }
}
