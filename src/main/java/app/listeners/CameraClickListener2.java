/*
 * Click handler that opens or closes the camera activity's filters panel by delegating to the
 * activity.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraClickListener2 implements View.OnClickListener {
    public final BaseCameraActivity activity;

    @Override
    public final void onClick(View view) {
        activity.toggleFiltersPanel();
    }

    public CameraClickListener2(BaseCameraActivity activity) {
        this.activity = activity;
    }
}
