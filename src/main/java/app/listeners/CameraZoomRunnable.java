/*
 * Runnable that calls addRateToVideo on the camera activity with index + 1, so index 0 passes 1
 * and index 2 passes 3.
 */
package app.listeners;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraZoomRunnable implements Runnable {

    public final BaseCameraActivity activity;

    public final int index;

    public CameraZoomRunnable(BaseCameraActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override

    public final void run() {
        this.activity.addRateToVideo(index + 1);
    }
}
