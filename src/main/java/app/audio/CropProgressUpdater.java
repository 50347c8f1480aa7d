/*
 * Runs once a second to refresh the crop screen's timing display, but only while the owner's
 * handler is set. Each run cancels any queued copy of the owner's progressUpdater. It then clamps
 * endOffset to the track length and shows the selected span's length and the playback position
 * measured from startOffset. When playback passes endOffset, it jumps back to startOffset. Every
 * value it uses is a field on the owner, read and written directly.
 */
package app.audio;

import app.util.helpers.AppHelpers;

public final class CropProgressUpdater implements Runnable {
    public final AudioCropPage2 owner;

    public CropProgressUpdater(AudioCropPage2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AudioCropPage2 owner = this.owner;
        if (owner.handler != null) {
            // Removing queued callbacks before reposting leaves a single pending tick, even if the
            // runnable was posted more than once.
            owner.handler.removeCallbacks(owner.progressUpdater);

            if (owner.mediaPlayer != null) {
                // Keeps endOffset within the track so the seek bar max and loop point never lie
                // past the end.
                if (owner.endOffset > owner.mediaPlayer.getDuration()) {
                    owner.endOffset = owner.mediaPlayer.getDuration();
                }

                // Example: startOffset 5000 and endOffset 80000 give 75 seconds, shown as 01:15.
                int totalSeconds = Math.abs(owner.endOffset - owner.startOffset) / 1000;
                owner.durationText.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));

                owner.seekBar.setMax(owner.endOffset - owner.startOffset);
                owner.seekBar.setProgress(Math.abs(owner.mediaPlayer.getCurrentPosition() - owner.startOffset));
                timber.log.Timber.tag("AudioCropTest").d(AppHelpers.newBuilderWith("updateProgressBar: ").append(owner.mediaPlayer.getCurrentPosition()).append(" ").append(owner.startOffset).toString());
                // Past endOffset, playback restarts at startOffset, so only the selected span
                // repeats.
                if (owner.endOffset < Math.abs(owner.mediaPlayer.getCurrentPosition())) {
                    owner.mediaPlayer.seekTo(owner.startOffset);
                    owner.mediaPlayer.start();

                    int elapsedSeconds = Math.abs(Math.abs(owner.mediaPlayer.getCurrentPosition() - owner.startOffset)) / 1000;
                    owner.currentDurationText.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
                } else {

                    int elapsedSeconds = Math.abs(Math.abs(owner.mediaPlayer.getCurrentPosition() - owner.startOffset)) / 1000;
                    owner.currentDurationText.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));

                }


            }

            // Reposts itself one second later; setting the owner's handler to null stops the loop
            // at the next run.
            if (owner.handler != null) {
                owner.handler.postDelayed(owner.progressUpdater, 1000L);
            }

        }
    }
}
