package app.textedit.listeners;

import android.app.ProgressDialog;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

import app.sound.file.AudioProcessor;

/**
 * Updates the progress dialog while the sound file loads, at most every 100 ms, and reports
 * whether loading should continue.
 */
public final class WaveformProgressListener implements AudioProcessor.ProgressCallback {

  /**
   * Throttled through the page's own clock and its lastProgressUpdate timestamp.
   */
  public final AudioCropPage page;

  public WaveformProgressListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public boolean onProgress(double fractionComplete) {
    long now = page.nowMillis();
    // Updates come at most once every 100 ms. For example, with a maximum of 100 and a fraction of
    // 0.42, the progress becomes 42.
    if (now - page.lastProgressUpdate > 100) {
      ProgressDialog progressDialog = page.progressDialog;
      progressDialog.setProgress(
          (int) (progressDialog.getMax() * fractionComplete));
      page.lastProgressUpdate = now;
    }
    // Returning false stops loading. A cancelled dialog sets this to false.
    return page.audioLoading;
  }
}
