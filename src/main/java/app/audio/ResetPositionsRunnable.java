package app.audio;

import android.view.View;

/**
 * Lays out the waveform once the sound file is ready and puts the selection back at the start.
 */
public final class ResetPositionsRunnable implements Runnable {
    public final CropHost owner;

    public ResetPositionsRunnable(CropHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CropHost owner = this.owner;
        owner.page.progressView.setVisibility(View.GONE);
        AudioCropPage2 owner2 = owner.page;
        owner2.waveView.setSoundFile(owner2.soundFile);
        owner2.waveView.recomputeHeights(owner2.density);
        owner2.maxPos = owner2.waveView.maxPixels();
        // Gap is a fixed 3 seconds measured in pixels.
        owner2.gapPx = owner2.waveView.secondsToPixels(3.0D);
        owner2.playing = false;
        owner2.offsetX = 0;
        owner2.lastX = 0;
        owner2.dragOffset = 0;
        timber.log.Timber.tag("AudioCropTest").d("resetPositions: ");
        owner2.startPx = owner2.waveView.secondsToPixels(0.0D);
        // Default selection is the first 15 seconds, clipped to the waveform width for shorter
        // audio.
        owner2.endPx = owner2.startPx + owner2.waveView.secondsToPixels(15.0D);
        if (owner2.endPx > owner2.maxPos) {
            owner2.endPx = owner2.maxPos;
        }
        // The end is kept in milliseconds as well, for the playback checks.
        owner2.endMs = owner2.waveView.pixelsToMillis(owner2.endPx);
        owner2.refreshDisplay();
    }
}
