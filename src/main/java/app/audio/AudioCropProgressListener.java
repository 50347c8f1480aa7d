/*
 * Receives fractional progress from the audio processor, throttles dialog updates, and returns the
 * page's loading flag to the caller, which turns false once the dialog is cancelled.
 */
package app.audio;

import app.sound.file.AudioProcessor.ProgressCallback;

public final class AudioCropProgressListener implements ProgressCallback {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropProgressListener(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // app.media.sound.file.ProgressCallback
    public final boolean onProgress(double d) {
        AudioCropPage2 AudioCropPage2 = this.AudioCropPage2;
        long currentTimeMillis = AudioCropPage2.nowMillis();
        // Refresh the dialog only when more than 100 units have passed since the last update
        if (currentTimeMillis - AudioCropPage2.lastProgressUpdate > 100) {
            // The fraction scales the dialog maximum; for example, a max of 100 and a d of 0.37
            // give 37.
            AudioCropPage2.progressDialog.setProgress((int) (((double) AudioCropPage2.progressDialog.getMax()) * d));
            AudioCropPage2.lastProgressUpdate = currentTimeMillis;
        }
        return AudioCropPage2.loading;
    }
}
