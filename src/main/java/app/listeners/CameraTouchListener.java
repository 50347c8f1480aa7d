package app.listeners;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.widget.SampleCameraGLView;

/**
 * Touch listener of the {@link SampleCameraGLView} in the {@link BaseCameraActivity}.
 */
public final class CameraTouchListener implements SampleCameraGLView.CameraTouchListener {
  /**
   * The activity is kept so touches on the camera view can reach it.
   */
  public final BaseCameraActivity activity;

  public CameraTouchListener(BaseCameraActivity activity) {
    this.activity = activity;
  }
}
