/*
 * Handles cancellation of the crop progress dialog by clearing the page's loading flag and setting
 * closeWhenDone, so AudioCropProgressListener returns false from then on.
 */
package app.audio;

import android.content.DialogInterface;

public final class AudioCropCancelListener implements DialogInterface.OnCancelListener {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropCancelListener(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        AudioCropPage2 AudioCropPage2 = this.AudioCropPage2;
        AudioCropPage2.loading = false;
        AudioCropPage2.closeWhenDone = true;
    }
}
