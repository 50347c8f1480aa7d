/*
 * Runnable that enables or disables the camera activity's flash button to match the boolean fixed
 * at construction. The button is looked up by id on each run. It changes a view, so it must run on
 * the UI thread.
 */
package app.listeners;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.BaseCameraActivity.CameraHandler;

public final class FlashButtonEnabler implements Runnable {
    public final CameraHandler handler;
    public final boolean enabled;

    public FlashButtonEnabler(CameraHandler cameraHandler, boolean z) {
        this.handler = cameraHandler;
        this.enabled = z;
    }

    @Override
    public final void run() {
        CameraHandler cameraHandler = this.handler;
        boolean isEnabled = this.enabled;
        cameraHandler.activity.findViewById(R.id.btn_flash).setEnabled(isEnabled);
    }
}
