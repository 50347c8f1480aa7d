/*
 * On the apply click, stops the repeating progress updater, then converts the selection's start
 * and end pixels to audio frames and starts ExportAudioThread, which writes the file and finishes
 * the page.
 */
package app.textedit.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dorvovik.dorvovik.customAudioViews.WaveformView;
import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Stops progress updates and exports the selected part of the audio. */
public final class ApplyCropListener implements View.OnClickListener {

  public final AudioCropPage page;

  public ApplyCropListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    Handler handler = page.uiHandler;
    // Nulling uiHandler ends the progress chain, because ProgressUpdateRunnable reposts itself
    // only while the handler is set.
    if (handler != null && page.progressUpdater != null) {
      handler.removeCallbacks(page.progressUpdater);
      page.uiHandler = null;
    }
    WaveformView waveformView = page.waveformView;
    if (waveformView != null) {
      try {
        int startFrame =
            waveformView.secondsToFrames(waveformView.pixelsToSeconds(page.startPixel));
        int endFrame =
            page.waveformView.secondsToFrames(page.waveformView.pixelsToSeconds(page.endPixel));
        new ExportAudioThread(page, startFrame, endFrame).start();
      } catch (Exception e) {
        timber.log.Timber.tag("AudioCropMain")
            .e("waveform %s", e.toString());
      }
    } else {
      Toast.makeText(page, "Please Wait Loading Audio!", Toast.LENGTH_SHORT).show();
    }
  }
}
