/*
 * Rebuilds the camera preview. It empties the wrap_view container, then creates a fresh preview
 * view on the application context with a touch listener pointing back to the activity, and adds it
 * as the container's only child.
 */
package app.listeners;

import android.widget.FrameLayout;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.widget.SampleCameraGLView;

/**
 * Replaces the camera view of the {@link BaseCameraActivity} with a new
 * {@link SampleCameraGLView}.
 */
public final class CameraViewSetupTask implements Runnable {
  public final BaseCameraActivity activity;

  public CameraViewSetupTask(BaseCameraActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    BaseCameraActivity activity = this.activity;
    FrameLayout layout = (FrameLayout) activity.findViewById(R.id.wrap_view);
    layout.removeAllViews();
    // The field is cleared before the new view is assigned, so no reference to the removed view
    // survives if construction throws.
    activity.cameraView = null;
    (activity.cameraView = new SampleCameraGLView(activity.getApplicationContext()))
        .setTouchListener(new CameraTouchListener(activity));
    layout.addView(activity.cameraView);
  }
}
