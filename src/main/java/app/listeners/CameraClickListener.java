/*
 * Click listener that forwards every click on its view to the activity's toggleAudioPanel. The
 * clicked view itself is ignored.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraClickListener implements View.OnClickListener {
    public final BaseCameraActivity activity;

    public CameraClickListener(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.toggleAudioPanel();
    }
}
