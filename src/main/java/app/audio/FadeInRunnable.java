/*
 * When run, marks the owner's end marker as visible and sets that marker view to full opacity.
 */
package app.audio;

public final class FadeInRunnable implements Runnable {
    public final AudioCropPage2 owner;

    public FadeInRunnable(AudioCropPage2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AudioCropPage2 owner = this.owner;
        owner.endMarkerVisible = true;
        owner.endMarker.setAlpha(1.0F);
    }
}
