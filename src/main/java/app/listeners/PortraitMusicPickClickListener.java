package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.PortraitCameraPage;
import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;

/**
 * Click listener for the music view in the {@link PortraitCameraPage}; opens the
 * {@link ChooseMusicWithTab} picker for a result.
 */
public final class PortraitMusicPickClickListener implements View.OnClickListener {
  public final PortraitCameraPage page;

  public PortraitMusicPickClickListener(PortraitCameraPage page) {
    this.page = page;
  }

  @Override public final void onClick(View view) {
    PortraitCameraPage page = this.page;
    // The request code 10 must match the one the page checks in its result handler.
    page.startActivityForResult(new Intent(page, ChooseMusicWithTab.class), 10);
  }
}
