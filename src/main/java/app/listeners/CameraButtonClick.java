/*
 * Turns a tap on the camera screen's record control into a call to the activity's toggleRecording.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraButtonClick implements View.OnClickListener {
    public final BaseCameraActivity activity;

    /**
     * Holds the activity, so the listener lives only as long as the camera screen it is attached
     * to.
     */
    public CameraButtonClick(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.toggleRecording();
    }
}
