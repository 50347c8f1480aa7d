/*
 * Countdown that drives the camera's recording progress. Each tick turns elapsed time within
 * recordingLimitMs into a position on the overall progressBar and on the latest bar in
 * progressBars. On finish it fills both, sets recordedTime to the limit and calls
 * handleCaptureLimitReached.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.dorvovik.dorvovik.BaseCameraActivity;

import timber.log.Timber;

public class RecordingCountdownTimer extends CountDownTimer {
	public final BaseCameraActivity activity;

	public RecordingCountdownTimer(BaseCameraActivity activity, long start, long interval) {
		super(start, interval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// recordedTime is set to the limit first, then limit*max/limit is computed, which equals
		// the bar's max, for example 100. parseInt turns the long result into an int.
		int progress = Integer.parseInt(String.valueOf((this.activity.recordedTime = this.activity.recordingLimitMs) * this.activity.progressBar.getMax() / this.activity.recordingLimitMs));

		try {
			// If taking the latest bar throws, the exception is printed and the overall bar is
			// still filled.
			this.activity.progressBars.get(this.activity.progressBars.size() - 1).setProgress(this.activity.progressBars.get(this.activity.progressBars.size() - 1).getMax());
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.activity.progressBar.setProgress(progress);
		Timber.tag(BaseCameraActivity.TAG).d("onFinish: tick");
		this.activity.handleCaptureLimitReached();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Elapsed time: with a 15000 ms limit and 6000 ms left, rTime is 9000.
		long rTime = this.activity.recordingLimitMs - millisUntilFinished;
		String str = BaseCameraActivity.TAG;
		Timber.tag(BaseCameraActivity.TAG).i("setCoutDownTimer onTick millisUntilFinished= " + millisUntilFinished + " || rTime= " + rTime);
		// Overall progress scaled to the bar's max.
		int progress = Integer.parseInt(String.valueOf(this.activity.progressBar.getMax() * rTime / this.activity.recordingLimitMs));
		Timber.tag(BaseCameraActivity.TAG).d("setCoutDownTimer timer : %s", Math.abs(rTime - this.activity.recordedTime) / (this.activity.getPlaybackSpeed(this.activity.speedSetting) * 1000));
		// Time since recordedTime, divided by the playback speed times 1000. At a speed factor of
		// 1, rTime 9000 and recordedTime 3000 give 6, which becomes the latest bar's progress.
		int timer = (int) (Math.abs(rTime - this.activity.recordedTime) / (this.activity.getPlaybackSpeed(this.activity.speedSetting) * 1000));
		Timber.tag(BaseCameraActivity.TAG).d("setCoutDownTimer timer : " + timer + " " + this.activity.progressBars.get(this.activity.progressBars.size() - 1).getMax());

		try {
			this.activity.progressBars.get(this.activity.progressBars.size() - 1).setProgress(Math.abs(timer));
		} catch (Exception e) {
			e.printStackTrace();
		}

		BaseCameraActivity baseCameraActivity = this.activity;
		// With max 100 and rTime 9000 of 15000, the overall bar is set to 60.
		baseCameraActivity.progressBar.setProgress(progress);
		Timber.tag(BaseCameraActivity.TAG).i("setCoutDownTimer() " + (rTime / 1000) + "/" + (this.activity.recordingLimitMs / 1000) + " " + timer + "/" + this.activity.progressBar.getMax());
	}
}
