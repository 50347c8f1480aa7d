/*
 * Reveals the start marker when run: it sets startMarkerVisible and makes the marker fully opaque
 * with an alpha of 1.
 */
package app.audio;

public final class AudioCropShowRunnable implements Runnable {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropShowRunnable(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioCropPage2 AudioCropPage2 = this.AudioCropPage2;
        AudioCropPage2.startMarkerVisible = true;
        AudioCropPage2.startMarker.setAlpha(1.0f);
    }
}
