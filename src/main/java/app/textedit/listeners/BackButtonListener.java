package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

/** Click listener that navigates back from the audio crop page. */
public final class BackButtonListener implements View.OnClickListener {

  /**
   * Held for the listener's lifetime; every click goes back through this page.
   */
  public final AudioCropPage page;

  public BackButtonListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    // Goes through the page's own back handling, so a click acts the same as the system back key.
    page.onBackPressed();
  }
}
