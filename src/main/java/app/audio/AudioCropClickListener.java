/*
 * Closes the crop page when the attached view is clicked, by calling dismiss on the shared
 * AudioCropPage2 instance.
 */
package app.audio;

import android.view.View;

public final class AudioCropClickListener implements View.OnClickListener {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropClickListener(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioCropPage2.dismiss();
    }
}
