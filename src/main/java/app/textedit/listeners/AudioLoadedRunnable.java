/*
 * Once decoding finishes, binds the decoded sound to the waveform view, resets scroll state and
 * places the default selection before the page redraws.
 */
package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Sets up the waveform and the initial selection once the audio has loaded. */
public final class AudioLoadedRunnable implements Runnable {

  public final WaveformLoader loader;

  public AudioLoadedRunnable(WaveformLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    loader.page.loadingProgress.setVisibility(View.GONE);
    AudioCropPage page = loader.page;
    page.waveformView.setSoundFile(page.waveformDecoder);
    page.waveformView.setListener(page);
    page.maxPosition = page.waveformView.maxPos();
    page.markerGap = page.waveformView.secondsToPixels(3);
    page.scrolling = false;
    page.currentOffset = 0;
    page.pendingOffset = 0;
    page.scrollVelocity = 0;
    // The selection starts at 0 s and spans 15 s; for a 10 s clip the end is clamped to
    // maxPosition.
    page.startPixel = page.waveformView.secondsToPixels(0);
    page.endPixel = page.startPixel + page.waveformView.secondsToPixels(15);
    if (page.endPixel > page.maxPosition) {
      page.endPixel = page.maxPosition;
    }
    page.updateLayout();
  }
}
