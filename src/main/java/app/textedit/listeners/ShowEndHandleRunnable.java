package app.textedit.listeners;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Marks the end handle as visible and makes it fully opaque. */
public final class ShowEndHandleRunnable implements Runnable {

  public final AudioCropPage page;

  public ShowEndHandleRunnable(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void run() {
    // The flag and the alpha are set together so the visibility state matches what is drawn.
    page.endMarkerVisible = true;
    page.endMarker.setAlpha(1);
  }
}
