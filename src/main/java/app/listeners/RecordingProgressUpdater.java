/*
 * Runnable that syncs the camera activity's chronometer and progress bar with recordedTime.
 */
package app.listeners;

import android.os.SystemClock;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class RecordingProgressUpdater implements Runnable {
    public final BaseCameraActivity page;

    public RecordingProgressUpdater(final BaseCameraActivity baseCameraActivity) {
page = baseCameraActivity;
    }

    @Override
    public void run() {
        page.recordTimer.setBase(SystemClock.elapsedRealtime() - page.recordedTime);
        // Scales recorded time to the bar's range; 15000 ms of a 60000 ms limit on a bar with max
        // 100 gives 25.
        final long pTime = page.recordedTime * page.progressBar.getMax() / page.recordingLimitMs;
        final String pTimeStr = String.valueOf(pTime);
        final int progress = Integer.parseInt(pTimeStr);
        page.progressBar.setProgress(progress);
    }
}
