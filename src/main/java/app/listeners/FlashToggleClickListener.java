/*
 * Click handler for the camera flash control. It logs the current flash state and recorder, then
 * acts only when a recorder exists and its f flag is true. In that case it posts message 4 to the
 * recorder's d handler, flips isFlashOn, refreshes the icon and posts message 5. With no recorder,
 * or with f false, nothing changes.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;

import timber.log.Timber;

public final class FlashToggleClickListener implements View.OnClickListener {

    public final BaseCameraActivity  activity;

    public FlashToggleClickListener(BaseCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseCameraActivity activity = this.activity;
        Timber.tag(BaseCameraActivity.TAG).i(new StringBuilder("flash ").append(activity.isFlashOn).append(" ").append(activity.cameraRecorder).toString());
        b.h.b.a.e recorder = activity.cameraRecorder;
        if (recorder != null) {
            boolean flashSupported = recorder.f;
            if (flashSupported) {
                if (flashSupported) {
                    Handler handler = recorder.d;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(4));
                    }
                }

                // XOR with true inverts the flag, so false becomes true and true becomes false.
                activity.isFlashOn = activity.isFlashOn ^ true;
                activity.updateFlashIcon();
                // The handler is read again from activity.cameraRecorder rather than from the
                // local recorder. Each post is skipped when its handler is null.
                Handler cameraHandler = activity.cameraRecorder.d;
                if (cameraHandler != null) {
                    cameraHandler.sendMessage(cameraHandler.obtainMessage(5));
                }

            }
        }
    }
}
