/*
 * Lets code post a call to the page's updateLayout, the same refresh used after the markers move.
 */
package app.textedit.listeners;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Refreshes the waveform display. */
public final class RefreshWaveformRunnable implements Runnable {

  public final AudioCropPage page;

  public RefreshWaveformRunnable(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void run() {
    page.updateLayout();
  }
}
