/*
 * Wraps a SurfaceTexture bound to the given GL texture id and forwards each frame-available event
 * to frameListener; events that arrive while frameListener is null are dropped.
 */
package app.texture;

import android.graphics.SurfaceTexture;

public class FrameTexture implements SurfaceTexture.OnFrameAvailableListener {

    public final SurfaceTexture texture;
    public SurfaceTexture.OnFrameAvailableListener frameListener;

    public FrameTexture(int id) {
        texture = new SurfaceTexture(id);
        texture.setOnFrameAvailableListener(this);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (frameListener != null) {
            frameListener.onFrameAvailable(texture);
        }
    }
}
