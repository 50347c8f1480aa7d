/*
 * Turns a fraction captured at construction into a whole percentage and shows it, with the
 * "Saving" label, on the listener's activity. Each instance carries one progress sample, so each
 * update needs a new runnable.
 */
package app.listeners;

import android.widget.TextView;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Shows a saving progress between 0 and 1 as a percentage on the activity of a
 * {@link TranscodeListener}.
 */
public final class CameraSavingProgressRunnable implements Runnable {
  public final TranscodeListener owner;

  public final double progress;

  public CameraSavingProgressRunnable(TranscodeListener owner, double progress) {
    this.owner = owner;
    this.progress = progress;
  }

  @Override public final void run() {
    TranscodeListener owner = this.owner;
    double progress = this.progress;
    BaseCameraActivity activity = owner.activity;
    TextView progressText = activity.uploadPercentText;
    if (progressText != null && activity.uploadProgressBar != null && activity.savingText != null) {
      // The cast truncates toward zero: 0.999 gives 99 and 1.0 gives 100. The value is not
      // clamped, so input outside 0 to 1 gives a percent outside 0 to 100.
      int percent = (int) (progress * 100.0);
      progressText.setText(percent + "%");
      owner.activity.uploadProgressBar.setProgress(percent);
      owner.activity.savingText.setText("Saving");
    }
  }
}
