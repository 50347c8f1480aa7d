/*
 * Runnable that adds one more segment to the camera activity's clip progress strip and then resets
 * the controls for recording the next clip. Each segment is a horizontal ProgressBar. Its layout
 * weight and its maximum both equal maxProgress. It is appended to both progressBars and
 * clipProgressLayout, so the list and the layout's children stay in the same order. It changes
 * views, so it must run on the UI thread.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorvovik.dorvovik.BaseCameraActivity;

import java.util.Objects;

public final class AddProgressBarTask implements Runnable {
    public final BaseCameraActivity activity;

    public AddProgressBarTask(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void run() {
        BaseCameraActivity baseCameraActivity = this.activity;
        Objects.requireNonNull(baseCameraActivity);
        try {
            ProgressBar progressBar = new ProgressBar(baseCameraActivity, null, 16842872);
            // A width of 0 plus a weight makes the LinearLayout split its width among the segments
            // by weight. The height is 20 pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 20);
            layoutParams.weight = baseCameraActivity.maxProgress;
            progressBar.setLayoutParams(layoutParams);
            progressBar.setScaleY(2.0f);
            progressBar.setProgress(0);
            progressBar.setMax(baseCameraActivity.maxProgress);
            progressBar.setPadding(0, 0, 0, 0);
            // Both the list and the layout get the bar, and RemoveProgressBarTask takes the last
            // one off each.
            baseCameraActivity.progressBars.add(progressBar);
            baseCameraActivity.clipProgressLayout.addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when building the bar threw, since it sits outside the try.
        baseCameraActivity.backButton.setVisibility(View.VISIBLE);
        baseCameraActivity.previewImage.setVisibility(View.VISIBLE);
        baseCameraActivity.finishButton.setVisibility(View.GONE);
        baseCameraActivity.undoButton.setVisibility(View.GONE);
        baseCameraActivity.durationText.setEnabled(true);
    }
}
