/*
 * Copies the callback's activity merge percentage into its percent text and progress bar, and does
 * nothing while either view is null. It touches views, so it has to run on the thread that created
 * them.
 */
package app.listeners;

import android.widget.TextView;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Shows the processing progress of a {@link BaseCameraActivity.ProcessCallback} on its activity.
 */
public final class BaseCameraProgressTask implements Runnable {
  public final BaseCameraActivity.ProcessCallback task;

  public BaseCameraProgressTask(BaseCameraActivity.ProcessCallback task) {
    this.task = task;
  }

  @Override public final void run() {
    BaseCameraActivity.ProcessCallback task = this.task;
    BaseCameraActivity activity = task.activity;
    TextView progressText = activity.uploadPercentText;
    // Both views are checked before any update. The one integer drives both views: 42 becomes the
    // text "42%" and bar progress 42.
    if (progressText != null && activity.uploadProgressBar != null) {
      progressText.setText(task.activity.mergeProgressPercent + "%");
      BaseCameraActivity current = task.activity;
      current.uploadProgressBar.setProgress(current.mergeProgressPercent);
    }
  }
}
