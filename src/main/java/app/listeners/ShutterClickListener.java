/*
 * Click listener for the shutter. It passes action code 0 to the activity's CameraUiHandler and
 * leaves onAction to decide what a press does.
 */
package app.listeners;

import android.view.View;

import app.video.capture.effects.filters.CameraUiHandler;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class ShutterClickListener implements View.OnClickListener {
    public final BaseCameraActivity activity;

    public ShutterClickListener(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        // uiListener must already be set on the activity when the button is clicked.
        CameraUiHandler uiListener = this.activity.uiListener;
        String tag = CameraUiHandler.TAG;
        uiListener.onAction(0);
    }
}
