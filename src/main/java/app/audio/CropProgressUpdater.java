package app.audio;

import app.util.helpers.AppHelpers;

/**
 * Progress tick for the crop page; times are relative to the crop start.
 */
public final class CropProgressUpdater implements Runnable {
    public final AudioCropPage2 owner;

    public CropProgressUpdater(AudioCropPage2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AudioCropPage2 owner = this.owner;
        if (owner.handler != null) {
            owner.handler.removeCallbacks(owner.progressTask);

            if (owner.mediaPlayer != null) {
                // Caps the crop end at the track length.
                if (owner.endMs > owner.mediaPlayer.getDuration()) {
                    owner.endMs = owner.mediaPlayer.getDuration();
                }

                // Example: start 5000 and end 20000 give 15 seconds, shown as 00:15.
                int totalSeconds = Math.abs(owner.endMs - owner.startMs) / 1000;
                owner.totalTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));

                // The bar spans only the cropped window, so progress is position minus start.
                owner.progressSeekBar.setMax(owner.endMs - owner.startMs);
                owner.progressSeekBar.setProgress(Math.abs(owner.mediaPlayer.getCurrentPosition() - owner.startMs));
                timber.log.Timber.tag("AudioCropTest").d(AppHelpers.newBuilderWith("updateProgressBar: ").append(owner.mediaPlayer.getCurrentPosition()).append(" ").append(owner.startMs).toString());
                // Past the crop end, playback jumps back to the crop start so only the selected
                // part repeats.
                if (owner.endMs < Math.abs(owner.mediaPlayer.getCurrentPosition())) {
                    owner.mediaPlayer.seekTo(owner.startMs);
                    owner.mediaPlayer.start();

                    int elapsedSeconds = Math.abs(Math.abs(owner.mediaPlayer.getCurrentPosition() - owner.startMs)) / 1000;
                    owner.currentTimeView.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
                } else {

                    int elapsedSeconds = Math.abs(Math.abs(owner.mediaPlayer.getCurrentPosition() - owner.startMs)) / 1000;
                    owner.currentTimeView.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));

                }


            }

            if (owner.handler != null) {
                owner.handler.postDelayed(owner.progressTask, 1000L);
            }

        }
    }
}
