/*
 * Runnable that sets the camera activity's percent text to 99% and its upload bar to 99, only when
 * both views exist. It touches views, so it must run on the main thread.
 */
package app.listeners;

import android.widget.TextView;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class ProgressFinalTask implements Runnable {
	public final BaseCameraActivity activity;

	public ProgressFinalTask(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaseCameraActivity activity = this.activity;
		TextView percentText = activity.uploadPercentText;
		if (percentText != null) {
			if (activity.uploadProgressBar != null) {
				percentText.setText("99%");
				activity.uploadProgressBar.setProgress(99);
			}
		}
	}
}
