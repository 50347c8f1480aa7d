/*
 * On click, moves the end marker to the cursor's current position, converted from milliseconds to
 * waveform pixels, then runs updateUi. The position is not clamped or checked against the start.
 */
package app.audio;

import android.view.View;

public final class EndMarkClickListener implements View.OnClickListener {
    public final AudioCropPage2 owner;

    @Override
    public final void onClick(View view) {
        AudioCropPage2 audioCropPage2 = this.owner;
        audioCropPage2.endPos = audioCropPage2.waveformView.millisToPixels(audioCropPage2.cursor.getPosition());
        audioCropPage2.updateUi();
    }

    public EndMarkClickListener(AudioCropPage2 audioCropPage2) {
        owner = audioCropPage2;
    }
}
