/*
 * Holds one image's bitmap, start location and overlay frame. The activity and view group are held
 * through weak references, so a pending layer doesn't keep them in memory; clear detaches the
 * frame.
 */
package app.velsabex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * One flying image: the full-size frame that holds it over the activity, and where it starts.
 */
public class FlyLayer {
    public WeakReference<Activity> activityRef;
    public WeakReference<ViewGroup> groupRef;
    public Bitmap bitmap;
    public int[] location;
    public FrameLayout layout;

    /**
     * Takes the frame off the screen.
     */
    public void clear() {
        // The frame is removed only when it is attached to a ViewGroup, and the field is then
        // nulled, so a second call to clear changes nothing.
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
    }

    /** The layer can't be made from what it was given. */
    public static class LayerException extends RuntimeException {
        public LayerException(String message) {
            super(message);
        }
    }
}
