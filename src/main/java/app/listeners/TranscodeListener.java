/*
 * Transcoder callback for the camera video at path. On completion it either adds the chosen music
 * or closes the progress dialog and exports the file. Progress is sent to the UI thread, and
 * failure falls back to mergeVideos.
 */
package app.listeners;

import android.util.Log;

import com.dorvovik.dorvovik.BaseCameraActivity;

import timber.log.Timber;

import com.otaliastudios.transcoder.TranscoderListener;

public class TranscodeListener implements TranscoderListener {
	public final BaseCameraActivity activity;
	public final String path;

	public TranscodeListener(BaseCameraActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onTranscodeCompleted(int i) {
		Timber.Tree logger = Timber.tag(BaseCameraActivity.TAG);
		logger.d("onTranscodeCompleted: ");
		if (this.activity.musicItem != null) {
			this.activity.addMusicToVideo(this.path);
		} else {
			this.activity.progressDialog.dismiss();
			this.activity.exportAndFinish(this.path);
		}
	}

	@Override
	public void onTranscodeProgress(double v) {
		// Progress is posted through runOnUiThread rather than applied on the calling thread.
		this.activity.runOnUiThread(new CameraSavingProgressRunnable(this, v));
	}

	@Override
	public void onTranscodeFailed(Throwable t) {
		Timber.Tree logger = Timber.tag(BaseCameraActivity.TAG);
		logger.d("onTranscodeFailed: %s", new Object[]{Log.getStackTraceString(t)});
		// On failure the stack trace is logged and mergeVideos is called instead of exporting
		// path.
		this.activity.mergeVideos();
	}

	@Override
	public void onTranscodeCanceled() {
		Timber.tag(BaseCameraActivity.TAG).d("onTranscodeCanceled: ", new Object[0]);
	}
}
