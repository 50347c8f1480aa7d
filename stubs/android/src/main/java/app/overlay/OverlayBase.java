package app.overlay;

import android.graphics.Canvas;

/** Stand-in for the video compositor's overlay, which can't be had here: something drawn over each frame. */
public abstract class OverlayBase {
    public abstract void draw(Canvas canvas);
}
