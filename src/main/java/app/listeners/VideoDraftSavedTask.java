/*
 * Shows a long "Video Saved To Draft" toast on the camera activity. As a Runnable, it can be
 * posted to run later.
 */
package app.listeners;

import app.util.AppUtils;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class VideoDraftSavedTask implements Runnable {

    public final BaseCameraActivity activity;

    @Override
    public final void run() {
        AppUtils.showLongToast(activity, "Video Saved To Draft");
    }

    public VideoDraftSavedTask(BaseCameraActivity activity) {
        this.activity = activity;
    }
}
