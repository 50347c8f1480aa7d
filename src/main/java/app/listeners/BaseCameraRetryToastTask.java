package app.listeners;

import android.widget.Toast;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Shows a "try again" toast on the activity of a {@link BaseCameraActivity.SaveCallback}.
 */
public final class BaseCameraRetryToastTask implements Runnable {
  public final BaseCameraActivity.SaveCallback task;

  public BaseCameraRetryToastTask(BaseCameraActivity.SaveCallback task) {
    this.task = task;
  }

  @Override public final void run() {
    // The length 0 is the short toast duration; this must run on the main thread.
    Toast.makeText(task.activity, "Please Try Again!!", 0).show();
  }
}
