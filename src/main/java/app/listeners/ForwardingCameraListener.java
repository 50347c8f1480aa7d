/*
 * Wraps another VideoProcessListener and hands each failure, completion and progress callback
 * straight to it, with progress values unchanged.
 */
package app.listeners;

import com.dorvovik.dorvovik.BaseCameraActivity;

import video.VideoProcessListener;

public class ForwardingCameraListener implements VideoProcessListener {
    public final VideoProcessListener listener;

    public ForwardingCameraListener(BaseCameraActivity activity, VideoProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed() {
        listener.onFailed();
    }

    @Override
    public void onCompleted() {
        listener.onCompleted();
    }

    @Override
    public void onProgress(float progress) {
        listener.onProgress(progress);
    }
}
