package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Click listener for a view in the {@link BaseCameraActivity} that finishes the recording.
 */
public final class CameraToggleClickListener implements View.OnClickListener {
  public final BaseCameraActivity activity;

  public CameraToggleClickListener(BaseCameraActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    // The click always finishes the recording; no state is checked first.
    activity.finishRecording();
  }
}
