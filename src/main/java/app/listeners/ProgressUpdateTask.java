/*
 * Runnable that shows a fractional progress value on the activity reached through
 * CameraCaptureCallback.activity. It sets both the percent text and the bar value, only when both
 * views exist.
 */
package app.listeners;

import android.widget.TextView;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class ProgressUpdateTask implements Runnable {
	public final CameraCaptureCallback owner;
	public final float progress;

	public ProgressUpdateTask(CameraCaptureCallback owner, float progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public final void run() {
		CameraCaptureCallback owner = this.owner;
		float progress = this.progress;
		BaseCameraActivity activity = owner.activity;
		TextView percentText = activity.uploadPercentText;
		if (percentText != null) {
			if (activity.uploadProgressBar != null) {
				// Truncates rather than rounds: 0.456 gives 45, and 1.0 gives 100.
				int p = (int) (progress * 100.0f);
				percentText.setText(p + "%");
				owner.activity.uploadProgressBar.setProgress(p);
			}
		}
	}
}
