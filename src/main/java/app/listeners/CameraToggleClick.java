/*
 * Switches the camera screen between its two camera ids and resets the state that depends on the
 * chosen camera.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraToggleClick implements View.OnClickListener {
    public final BaseCameraActivity activity;

    public CameraToggleClick(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        // The camera is released before any fields change, and needsRestart is set last so the
        // camera is opened again with the new id.
        activity.releaseCamera();
        activity.isFrontFacing ^= true;
        // Id 2 becomes 1 and hides flash with isFlashOn cleared; any other id becomes 2 and shows
        // flash again.
        if (activity.cameraId == 2) {
            activity.cameraId = 1;
            activity.flashButton.setVisibility(View.GONE);
            activity.isFlashOn = false;
        } else {
            activity.cameraId = 2;
            activity.flashButton.setVisibility(View.VISIBLE);
            activity.updateFlashIcon();
        }
        // Zoom is reset because a level set on one camera is not carried over to the other.
        activity.zoomLevel = 0;
        activity.needsRestart = true;
    }
}
