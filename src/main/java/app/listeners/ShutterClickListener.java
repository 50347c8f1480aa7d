package app.listeners;

import android.view.View;

import app.textedit.listeners.UiListener;

import com.dorvovik.dorvovik.BaseCameraActivity;

/**
 * Forwards a shutter click to the activity's UI listener as action 0.
 */
public final class ShutterClickListener implements View.OnClickListener {
    public final BaseCameraActivity activity;

    public ShutterClickListener(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        UiListener uiListener = this.activity.uiListener;
        String tag = UiListener.TAG;
        // Action code 0 is the shutter action for this listener.
        uiListener.onAction(0);
    }
}
