/*
 * Moves the selection's start marker to the audio player's current position, converted from
 * milliseconds to waveform pixels, and redraws the page.
 */
package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

public final class MarkerPlaceListener implements View.OnClickListener {

  public final AudioCropPage page;

  public MarkerPlaceListener(AudioCropPage page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    page.startPixel = page.waveformView.millisToPixels(page.audioPlayer.getCurrentPosition());
    page.updateLayout();
  }
}
