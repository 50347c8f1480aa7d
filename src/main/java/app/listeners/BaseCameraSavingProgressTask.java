/*
 * Shows the activity's upload percentage in its percent text and bar, and sets the label to
 * "Saving". It reads uploadProgressPercent, not the merge percentage, so the shared views show
 * whichever phase posted last.
 */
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
    TextView progressText = activity.uploadPercentText;
    // All three views must exist. If any is null, nothing changes, so no half-updated state is
    // shown.
    if (progressText != null && activity.uploadProgressBar != null && activity.savingText != null) {
      progressText.setText(task.activity.uploadProgressPercent + "%");
      BaseCameraActivity current = task.activity;
      current.uploadProgressBar.setProgress(current.uploadProgressPercent);
      task.activity.savingText.setText("Saving");
    }
  }
}
