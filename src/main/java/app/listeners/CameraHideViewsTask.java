package app.listeners;

import com.dorvovik.dorvovik.BaseCameraActivity.CameraHandler;

/**
 * A posted task that hides the preview thumbnail and gallery button. 8 is View.GONE.
 */
public final class CameraHideViewsTask implements Runnable {
    public final CameraHandler handler;

    public CameraHideViewsTask(CameraHandler cameraHandler) {
        this.handler = cameraHandler;
    }

    @Override
    public final void run() {
        CameraHandler cameraHandler = this.handler;
        cameraHandler.activity.previewImage.setVisibility(8);
        cameraHandler.activity.galleryButton.setVisibility(8);
    }
}
