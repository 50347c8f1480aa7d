package app.overlay;

import android.graphics.Canvas;

/**
 * Something drawn over every frame of a video: a subclass draws itself on the frame's canvas.
 */
public abstract class OverlayBase {
    public abstract void draw(Canvas canvas);
}
