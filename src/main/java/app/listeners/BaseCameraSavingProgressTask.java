package app.listeners;

import android.widget.TextView;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Shows the saving progress of a {@link BaseCameraActivity.SaveCallback} on its activity.
 */
public final class BaseCameraSavingProgressTask implements Runnable {
  public final BaseCameraActivity.SaveCallback task;

  public BaseCameraSavingProgressTask(BaseCameraActivity.SaveCallback task) {
    this.task = task;
  }

  @Override public final void run() {
    BaseCameraActivity.SaveCallback task = this.task;
    BaseCameraActivity activity = task.activity;
    TextView progressText = activity.progressText;
    // Nothing is updated unless all three views exist.
    if (progressText != null && activity.progressBar != null && activity.statusText != null) {
      progressText.setText(task.activity.savingProgress + "%");
      BaseCameraActivity current = task.activity;
      // The progress is read from the activity at run time, not when the task was created.
      current.progressBar.setProgress(current.savingProgress);
      task.activity.statusText.setText("Saving");
    }
  }
}
