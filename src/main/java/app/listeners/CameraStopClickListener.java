/*
 * Click listener that passes each tap to the camera activity's toggleAudioPanel and keeps no state
 * besides that activity.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraStopClickListener implements View.OnClickListener {
    public final BaseCameraActivity page;

    public CameraStopClickListener(final BaseCameraActivity baseCameraActivity) {
page = baseCameraActivity;
    }

    @Override
    public void onClick(View v) {
        page.toggleAudioPanel();
    }
}
