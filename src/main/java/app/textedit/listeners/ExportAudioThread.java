/*
 * Runs on its own thread, writing the chosen frame span of the decoded audio to a timestamped file
 * in an app folder on external storage. It then returns the path and both volume levels as the
 * page's result and finishes the page.
 */
package app.textedit.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

import java.io.File;

/** Writes the selected frame range to a new file and returns it as the page's result. */
public class ExportAudioThread extends Thread {
  public final AudioCropPage page;
  /**
   * startMs and endMs receive the start and end frames computed by ApplyCropListener.
   */
  public final int startMs;
  public final int endMs;

  public ExportAudioThread(AudioCropPage page, int startMs, int endMs) {
    this.page = page;
    this.startMs = startMs;
    this.endMs = endMs;
  }

  @Override
  public void run() {
    try {
      File extDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/Audio");
      if (!extDir.exists()) {
        extDir.mkdirs();
      }
      page.outputFile = new File(extDir, "/audio" + System.currentTimeMillis() + ".mp3");
      // writeFile is given a start and a length, so frames 100 to 400 pass 100 and 300.
      page.waveformDecoder.writeFile(page.outputFile, startMs, endMs - startMs);
    } catch (Exception e) {
      if (page.outputFile.exists()) {
        page.outputFile.delete();
      }
      e.printStackTrace();
    }
    Intent intent = new Intent();
    // If writing failed and the file was removed, the result carries only the two volumes.
    if (page.outputFile != null && page.outputFile.exists()) {
      intent.putExtra("audio_path_trim", page.outputFile.getAbsolutePath());
    }
    intent.putExtra("audio_volume", page.audioVolume);
    intent.putExtra("video_volume", page.videoVolume);
    page.setResult(Activity.RESULT_OK, intent);
    page.finish();
  }
}
