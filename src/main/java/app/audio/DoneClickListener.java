/*
 * Starts saving the selected range when the done button is clicked, by calling saveClip on the
 * crop dialog.
 */
package app.audio;

import android.view.View;

public final class DoneClickListener implements View.OnClickListener {
    public final AudioCropPage2 owner;

    @Override
    public final void onClick(View view) {
        owner.saveClip();
    }

    public DoneClickListener(AudioCropPage2 audioCropPage2) {
        owner = audioCropPage2;
    }
}
