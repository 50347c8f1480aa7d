/*
 * Runs one updateUi step on the crop dialog; onFocused posts it 100 ms after a marker gains focus
 * so scrolling toward that marker begins.
 */
package app.audio;

public final class RefreshRunnable implements Runnable {
    public final AudioCropPage2 owner;

    @Override
    public final void run() {
        AudioCropPage2 audioCropPage2 = owner;
        int n2 = AudioCropPage2.DEFAULT_POSITION;
        audioCropPage2.updateUi();
    }

    public RefreshRunnable(AudioCropPage2 audioCropPage2) {
        super();
        this.owner = audioCropPage2;
    }

}
