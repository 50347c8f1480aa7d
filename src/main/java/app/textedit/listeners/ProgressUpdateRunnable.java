/*
 * Runs on the page's uiHandler: PlayerPreparedListener posts it first, and it reposts itself each
 * second until ApplyCropListener clears the handler. Each run syncs the seek bar to the selected
 * range and loops playback back to its start.
 */
package app.textedit.listeners;

import android.media.MediaPlayer;
import android.os.Handler;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/**
 * Updates the seek bar and time label, loops playback within the selected range and
 * reschedules itself every second.
 */
public final class ProgressUpdateRunnable implements Runnable {

  public final AudioCropPage page;

  public ProgressUpdateRunnable(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void run() {
    Handler h = page.uiHandler;
    Runnable r = page.progressUpdater;
    if (h != null) {
      if (r != null) {
        // Removing any pending copy first keeps a single update chain even if the runnable was
        // posted twice.
        h.removeCallbacks(r);
      }
      MediaPlayer player = page.videoAudioPlayer;
      // Updates happen only while videoAudioPlayer is set, though positions and duration are read
      // from audioPlayer.
      if (player != null) {
        if (page.endSample > page.audioPlayer.getDuration()) {
          page.endSample = page.audioPlayer.getDuration();
        }
        page.progressSeekBar.setMax(page.endSample - page.startSample);
        page.progressSeekBar.setProgress(
            Math.abs(page.audioPlayer.getCurrentPosition() - page.startSample));
        timber.log.Timber.tag("AudioCropMain")
            .d(
                new StringBuilder("updateProgressBar: ")
                    .append(page.audioPlayer.getCurrentPosition())
                    .append(" ")
                    .append(page.startSample)
                    .toString());
        // Once the position passes endSample, playback seeks back to startSample, so the selected
        // span repeats.
        if (page.endSample < Math.abs(page.audioPlayer.getCurrentPosition())) {
          page.audioPlayer.seekTo(page.startSample);
          page.audioPlayer.start();
          int currentTimeStartMs =
              Math.abs(
                  Math.abs(page.audioPlayer.getCurrentPosition() - page.startSample));
          // Example: position 75500 ms with startSample 0 gives 75 s, shown as 01:15.
          int totalSecond = currentTimeStartMs / 1000;
          int minute = totalSecond / 60;
          int second = totalSecond % 60;
          page.durationText.setText(String.format("%02d:%02d", minute, second));
        } else {
          int currentTimeStartMs =
              Math.abs(
                  Math.abs(page.audioPlayer.getCurrentPosition() - page.startSample));
          int totalSecond = currentTimeStartMs / 1000;
          int minute = totalSecond / 60;
          int second = totalSecond % 60;
          page.durationText.setText(String.format("%02d:%02d", minute, second));
        }
      }
      // The chain continues only while both the handler and the runnable are still set.
      h = page.uiHandler;
      r = page.progressUpdater;
      if (h != null && r != null) {
        h.postDelayed(r, 1000);
      }
    }
  }
}
