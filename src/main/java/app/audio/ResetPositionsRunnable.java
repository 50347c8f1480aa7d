/*
 * Finishes loading on the crop screen. It hides the loading indicator, gives the waveform view the
 * sound data and rescales it for the screen density. It then clears the scroll and drag state,
 * selects a default span of zero to fifteen seconds in waveform pixels, and refreshes the UI.
 * Everything goes through the CropHost's owner field.
 */
package app.audio;

import android.view.View;

public final class ResetPositionsRunnable implements Runnable {
    public final CropHost owner;

    public ResetPositionsRunnable(CropHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CropHost owner = this.owner;
        owner.owner.loadingProgress.setVisibility(View.GONE);
        AudioCropPage2 owner2 = owner.owner;
        owner2.waveformView.setSoundFile(owner2.audioWriter);
        owner2.waveformView.recomputeHeights(owner2.mDensity);
        owner2.maxPos = owner2.waveformView.maxPos();
        // minGap is set to the pixel width of three seconds at the waveform's current scale.
        owner2.minGap = owner2.waveformView.secondsToPixels(3.0D);
        owner2.dragging = false;
        owner2.scrollOffset = 0;
        owner2.offsetGoal = 0;
        owner2.scrollVelocity = 0;
        timber.log.Timber.tag("AudioCropTest").d("resetPositions: ");
        owner2.startPos = owner2.waveformView.secondsToPixels(0.0D);
        // The default selection is 15 seconds long; for shorter audio it is cut back to maxPos, so
        // endPos never passes the waveform's end.
        owner2.endPos = owner2.startPos + owner2.waveformView.secondsToPixels(15.0D);
        if (owner2.endPos > owner2.maxPos) {
            owner2.endPos = owner2.maxPos;
        }
        // endOffset is kept in milliseconds, the unit the progress updater compares with the
        // player position.
        owner2.endOffset = owner2.waveformView.pixelsToMillis(owner2.endPos);
        owner2.updateUi();
    }
}
