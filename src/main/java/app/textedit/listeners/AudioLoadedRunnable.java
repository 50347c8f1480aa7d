package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Sets up the waveform and the initial selection once the audio has loaded. */
public final class AudioLoadedRunnable implements Runnable {

  /**
   * The page is reached through the loader, which supplies the loaded sound file and the waveform.
   */
  public final WaveformLoader loader;

  public AudioLoadedRunnable(WaveformLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    loader.page.loadingView.setVisibility(View.GONE);
    AudioCropPage page = loader.page;
    page.waveformView.setSoundFile(page.soundFile);
    page.waveformView.setListener(page.waveformListener);
    // The total width in pixels is the upper bound for the selection end.
    page.numFrames = page.waveformView.maxPixels();
    page.initialPixels = page.waveformView.secondsToPixels(3);
    page.hasChanged = false;
    page.offsetPixels = 0;
    page.touchOffset = 0;
    page.lastOffset = 0;
    // The selection starts at 0 seconds and ends 15 seconds later, clamped so it never runs past
    // the waveform.
    page.startPixels = page.waveformView.secondsToPixels(0);
    page.endPixels = page.startPixels + page.waveformView.secondsToPixels(15);
    if (page.endPixels > page.numFrames) {
      page.endPixels = page.numFrames;
    }
    page.updateDisplay();
  }
}
