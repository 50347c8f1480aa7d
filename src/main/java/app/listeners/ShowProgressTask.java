/*
 * Runnable that makes the camera activity's undoButton visible. It touches a view, so it must be
 * posted to the main thread.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class ShowProgressTask implements Runnable {
	public final BaseCameraActivity activity;

	public ShowProgressTask(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.undoButton.setVisibility(View.VISIBLE);
	}
}
