package app.textedit.listeners;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Stops audio loading when the progress dialog is cancelled. */
public final class AudioCropCancelListener implements DialogInterface.OnCancelListener {

  /**
   * Both flags are read by the loading code. The progress callback returns audioLoading, which
   * ends loading.
   */
  public final AudioCropPage page;

  public AudioCropCancelListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Clearing this makes the next progress callback return false.
    page.audioLoading = false;
    page.loadCancelled = true;
  }
}
