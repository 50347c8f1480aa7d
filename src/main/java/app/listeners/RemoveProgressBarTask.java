/*
 * Runnable that undoes AddProgressBarTask for the newest clip. It removes the last child of
 * clipProgressLayout, drops the last bar from progressBars and decrements progressBarCount.
 */
package app.listeners;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorvovik.dorvovik.BaseCameraActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class RemoveProgressBarTask implements Runnable {
    public final BaseCameraActivity activity;

    public RemoveProgressBarTask(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void run() {
        BaseCameraActivity baseCameraActivity = this.activity;
        Objects.requireNonNull(baseCameraActivity);
        // If any step throws, for example with nothing left to remove, the later steps are skipped
        // and the exception is only printed.
        try {
            LinearLayout linearLayout = baseCameraActivity.clipProgressLayout;
            linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
            ArrayList<ProgressBar> progressBars = baseCameraActivity.progressBars;
            progressBars.remove(progressBars.size() - 1);
            baseCameraActivity.progressBarCount--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
