/*
 * On click, moves the start marker to the media player's current position, converted from
 * milliseconds to waveform pixels, then runs updateUi. The end marker's listener reads the cursor
 * instead.
 */
package app.audio;

import android.view.View;

public final class StartMarkClickListener implements View.OnClickListener {
    public final AudioCropPage2 owner;

    @Override
    public final void onClick(View view) {
        AudioCropPage2 audioCropPage2 = owner;
        audioCropPage2.startPos = audioCropPage2.waveformView.millisToPixels(audioCropPage2.mediaPlayer.getCurrentPosition());
        audioCropPage2.updateUi();
    }

    public StartMarkClickListener(AudioCropPage2 audioCropPage2) {
        owner = audioCropPage2;
    }
}
