/*
 * Click listener that sends a tap on the camera screen's back control to the activity's own
 * onBackPressed, the same path the system back key takes.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraBackClickListener implements View.OnClickListener {

    public final BaseCameraActivity activity;

    public CameraBackClickListener(BaseCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
