/*
 * Video-processing callback in which the handlers treat path as the input and url as the output.
 * Failure exports the untouched path, and success deletes path and exports url. In both cases the
 * progress dialog is dismissed if present.
 */
package app.listeners;

import android.app.Dialog;

import com.dorvovik.dorvovik.BaseCameraActivity;

import timber.log.Timber;

import video.VideoProcessListener;

public class UploadCallback implements VideoProcessListener {
	public final BaseCameraActivity activity;
	public final String path;
	public final String url;

	public UploadCallback(BaseCameraActivity activity, String path, String url) {
		this.activity = activity;
		this.path = path;
		this.url = url;
	}

	@Override
	public void onFailed() {
		this.activity.exportAndFinish(this.path);

		Dialog progressDialog = this.activity.progressDialog;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Timber.Tree logger = Timber.tag(BaseCameraActivity.TAG);
		logger.d("onFailure: ");
	}

	@Override
	public void onCompleted() {
		// The input is deleted before the result is exported, so only the processed file remains.
		this.activity.deleteVideoFile(this.path);
		this.activity.exportAndFinish(this.url);
		Dialog progressDialog = this.activity.progressDialog;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onProgress(float v) {
		Timber.Tree logger = Timber.tag(BaseCameraActivity.TAG);
		// Progress is only logged; no view is updated.
		logger.d("onProgress: %s", new Object[]{v});
	}
}
