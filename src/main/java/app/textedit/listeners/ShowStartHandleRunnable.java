package app.textedit.listeners;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Marks the start handle as visible and makes it fully opaque. */
public final class ShowStartHandleRunnable implements Runnable {

  public final AudioCropPage page;

  public ShowStartHandleRunnable(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void run() {
    // The flag and the alpha are set together so the visibility state matches what is drawn.
    page.startMarkerVisible = true;
    page.startMarker.setAlpha(1);
  }
}
