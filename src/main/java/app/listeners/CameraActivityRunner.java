/*
 * Runnable that calls setupCamera on the activity held by a CameraHandler, so that camera setup
 * can be posted to whichever thread runs it.
 */
package app.listeners;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.BaseCameraActivity.CameraHandler;

public final class CameraActivityRunner implements Runnable {
    public final CameraHandler handler;

    public CameraActivityRunner(CameraHandler cameraHandler) {
        this.handler = cameraHandler;
    }

    @Override
    public final void run() {
        // The handler only supplies the activity reference.
        BaseCameraActivity baseCameraActivity = this.handler.activity;
        String str = BaseCameraActivity.TAG;
        baseCameraActivity.setupCamera();
    }
}
