/*
 * Runnable that reaches the camera activity through a CameraHandler and hides two of its views.
 */
package app.listeners;

import android.view.View;
import com.dorvovik.dorvovik.BaseCameraActivity.CameraHandler;

/**
 * A posted task that hides the preview thumbnail and gallery button.
 */
public final class CameraHideViewsTask implements Runnable {
    public final CameraHandler handler;

    public CameraHideViewsTask(CameraHandler cameraHandler) {
        this.handler = cameraHandler;
    }

    @Override
    public final void run() {
        CameraHandler cameraHandler = this.handler;
        // GONE, not INVISIBLE, so neither view keeps its layout space. Touching views means this
        // must run on the UI thread.
        cameraHandler.activity.previewImage.setVisibility(View.GONE);
        cameraHandler.activity.galleryButton.setVisibility(View.GONE);
    }
}
